/*
 * Declares connection control, app name and version, listener registration and outgoing lines;
 * Channel passes its raw protocol commands to sendCommand.
 */
package org.quanoren.chatengine;

public interface IChatEngine
{
	public boolean isConnected();

	public boolean isConnecting();

	public void setAppName(String name);

	public void setAppVersion(String version);

	public void addChatEngineListener(ChatEngineListener listener);

	public void connect();

	public void disconnect();

	public void sendJoin(String channel);

	public void sendCommand(String line);
}
