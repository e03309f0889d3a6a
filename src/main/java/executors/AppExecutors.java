package executors;

/** rx.Rx (io and mainThread, the project's executors) under this package name. */
public class AppExecutors extends rx.Rx {
}
