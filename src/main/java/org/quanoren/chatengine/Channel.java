package org.quanoren.chatengine;

import java.util.Stack;

// One joined room, as the engine hands it to RCClient.
public class Channel
{
	// Every open private chat window (MsgChatFrame).
	public static Stack chatWindowStack = new Stack();

	private String name;
	private IChatEngine engine;
	boolean joined = true;

	public Channel(String name, IChatEngine engine)
	{
		this.name = name.toLowerCase();
		this.engine = engine;
	}

	public String getName()
	{
		return name;
	}

	public void sendAction(String text)
	{
		engine.sendCommand("PRIVMSG " + name + " :\001ACTION " + text + "\001");
	}

	// Leaves the room, unless the engine already saw us leave it.
	public void disconnect()
	{
		if (joined) {
			joined = false;
			engine.sendCommand("PART " + name);
		}
	}
}
