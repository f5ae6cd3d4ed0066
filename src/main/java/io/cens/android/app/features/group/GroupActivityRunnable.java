package io.cens.android.app.features.group;

final class GroupActivityRunnable implements Runnable {

    private final GroupActivity activity;

    private GroupActivityRunnable(GroupActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(GroupActivity activity) {
        return new GroupActivityRunnable(activity);
    }

    @Override
    public void run() {
        // Holds the activity until run, and then frames the default area on the map.
        GroupActivity.showDefaultArea(activity);
    }
}
