package holders;

/** sheets.BottomSheetHolder under the name the home screen's callbacks use. */
public class BottomSheetHolder extends sheets.BottomSheetHolder {
    public BottomSheetHolder(Object target, int mode) {
        super(target, mode);
    }

    public BottomSheetHolder(int mode, boolean unused) {
        super(mode, unused);
    }
}
