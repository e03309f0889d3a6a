package context;

/** locale.LocaleWrapper under this package name. */
public class ContextHelper extends locale.LocaleWrapper {
}
