package a7;

/**
 * A scheduler, as SchedulerPlugins hands it out.
 */
public abstract class r_2 {
}
