package org.quanoren.chatengine;

import java.util.EventObject;

public class ChatEngineEvent extends EventObject
{
	private Channel channel;
	private String message;
	private String colorCode;

	// colorCode is one of the RCClient prefixes, or null for the server one.
	public ChatEngineEvent(Object source, Channel channel, String message, String colorCode)
	{
		super(source);
		this.channel = channel;
		this.message = message;
		this.colorCode = colorCode;
	}

	public Channel getChannel() { return channel; }

	public String getMessage() { return message; }

	public String getColorCode() { return colorCode; }
}
