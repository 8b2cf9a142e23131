package net.youmi.android.appoffers;

import java.util.Hashtable;

/**
 * Settings of the native offer list: whether an install reward is announced with its points, and
 * the reward of each package in the list, for the award after its install.
 */
class AppConfig {

    static boolean showReward = true;

    private static Hashtable rewards = new Hashtable(25);

    static void putReward(String packageName, int reward) {
        if (packageName != null) {
            rewards.put(packageName, reward);
        }
    }

    static int getReward(String packageName) {
        try {
            Integer reward = (Integer) rewards.get(packageName);
            return reward == null ? 0 : reward.intValue();
        } catch (Exception e) {
            return 0;
        }
    }
}
