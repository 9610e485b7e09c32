package com.nornefen.cyvobex.model.forceupdate;

import java.util.List;

/**
 * App-update config: android.commands drives the update dialog, common.commands the rating
 * prompt.
 */
public class ForceUpdate {
    public Android android;
    public Common common;

    public static class Android {
        public List<Command> commands;
    }

    public static class Common {
        public List<CommonCommands> commands;
    }
}
