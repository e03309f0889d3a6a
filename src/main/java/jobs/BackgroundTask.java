package jobs;

import processing.ProcessingDefaults;

/** tasks.TaskBuilder under the name that starts with subscribe. */
public class BackgroundTask extends tasks.TaskBuilder {

    public void subscribe(ProcessingDefaults observer) {
        execute(observer);
    }
}
