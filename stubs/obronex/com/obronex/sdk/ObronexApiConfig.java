// Stand-in for the card terminal SDK's configuration object: the app only stores and passes it.
package com.obronex.sdk;

public class ObronexApiConfig {
}
