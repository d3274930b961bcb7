/*
 * Pairs a task class with a processed flag that starts false; toString prints both.
 */
package app.scheduling;

public class TaskWrapper<T extends ScheduledTask> {

    public Class<T> taskClass;
    public boolean processed = false;

    public TaskWrapper(Class<T> taskClass) {
        this.taskClass = taskClass;
    }

    @Override
    public String toString() {
        return "TaskWrapper{task=" + taskClass + ", processed=" + processed + '}';
    }
}
