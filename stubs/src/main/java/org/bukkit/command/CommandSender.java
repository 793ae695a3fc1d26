// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isOp();

    void setOp(boolean op);
}
