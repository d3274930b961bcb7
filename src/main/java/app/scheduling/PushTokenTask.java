package app.scheduling;

public class PushTokenTask extends ScheduledTask {

    public PushTokenTask() {
    }

    @Override
    public void run() {
        throw null;
    }
}
