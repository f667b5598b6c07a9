// Stand-in for Minecraft 26.1's ClientPacketListener (host for running the mod without the game): prints what is sent.
package net.minecraft.client.multiplayer;

import host.Log;

public class ClientPacketListener {
    /**
     * Only logs here; Minecraft sends these to the server.
     */
    public void sendChat(String message) {
        Log.game("chat sent: " + message);
    }

    public void sendCommand(String command) {
        Log.game("command sent: /" + command);
    }
}
