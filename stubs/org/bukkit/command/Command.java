// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API).
package org.bukkit.command;

public abstract class Command {
}
