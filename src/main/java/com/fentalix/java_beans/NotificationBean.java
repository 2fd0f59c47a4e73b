/*
 * Serializable holder for one notification's id, type, subject, description and read flag. The
 * type has a setter but no getter, so outside code reads it only through the package-private
 * field.
 */
package com.fentalix.java_beans;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NotificationBean implements Serializable{
	int notificationId;
	String notificationType;
	String notificationDescription;
	String notificationSubject;
	/**
	 * It is false until setReaden is called, so a new notification counts as unread.
	 */
	boolean readen;
	
	public int getNotificationId() {
		return notificationId;
	}
	
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}
	
	public boolean isReaden() {
		return readen;
	}
	
	public void setReaden(boolean readen) {
		this.readen = readen;
	}
	
	public String getNotificationDescription() {
		return notificationDescription;
	}
	
	public void setNotificationDescription(String notificationDescription) {
		this.notificationDescription = notificationDescription;
	}
	
	public String getNotificationSubject() {
		return notificationSubject;
	}
	
	public void setNotificationSubject(String notificationSubject) {
		this.notificationSubject = notificationSubject;
	}
	
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}


	
	

}
