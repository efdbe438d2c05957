/*
 * Declares the callbacks a chat engine uses to report joins, parts, status text and connection
 * changes, each carrying a ChatEngineEvent.
 */
package org.quanoren.chatengine;

import java.util.EventListener;

// What a ChatEngine tells its client (RCClient).
public interface ChatEngineListener extends EventListener
{
	public void onChannelJoin(ChatEngineEvent event);

	public void onChannelPart(ChatEngineEvent event);

	public void onStatus(ChatEngineEvent event);

	public void onConnection(ChatEngineEvent event);

	public void onDisconnection(ChatEngineEvent event);
}
