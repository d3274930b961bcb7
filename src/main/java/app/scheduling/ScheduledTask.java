package app.scheduling;

public abstract class ScheduledTask {

    public abstract void run();
}
