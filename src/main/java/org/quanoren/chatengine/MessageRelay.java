package org.quanoren.chatengine;

// The status window (sIRC) as RCClient sees it.
public interface MessageRelay
{
	/**
	 * exit() is the only member, so any class with exit() can serve as the relay.
	 */
	public void exit();
}
