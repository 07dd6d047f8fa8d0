// Stand-in for the Minecraft server, not the real Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * No bottle entity or effect flag, unlike Bukkit.
 */
public class ExpBottleEvent extends Event {

    private int experience;

    public ExpBottleEvent(int experience) {
        this.experience = experience;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
