package base;

/** locale.LocaleWrapper (wrap) under the name some screens use. */
public class ContextHelper extends locale.LocaleWrapper {
}
