/*
 * Carries one flag, audioOpen, for switching audio on or off.
 */
package com.soldalin.game.model;

public class ToggleAudio {
    public boolean audioOpen;
}
