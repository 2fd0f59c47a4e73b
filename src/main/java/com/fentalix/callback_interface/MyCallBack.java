/*
 * Single-method callback contract; implementers supply methodToCallBack.
 */
package com.fentalix.callback_interface;

public interface MyCallBack {
	public void methodToCallBack();
}
