package app.processing;

/** processing.ProcessingDefaults under this package name. */
public abstract class ProcessingDefaults extends processing.ProcessingDefaults {
}
