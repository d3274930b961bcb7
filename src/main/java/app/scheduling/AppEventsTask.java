package app.scheduling;

public class AppEventsTask extends ScheduledTask {

    public AppEventsTask() {
    }

    @Override
    public void run() {
        throw null;
    }
}
