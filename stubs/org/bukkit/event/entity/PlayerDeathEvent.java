// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API).
package org.bukkit.event.entity;

public class PlayerDeathEvent {
}
