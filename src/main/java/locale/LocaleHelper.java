package locale;

/** LocaleWrapper under the name some screens use. */
public class LocaleHelper extends LocaleWrapper {
}
