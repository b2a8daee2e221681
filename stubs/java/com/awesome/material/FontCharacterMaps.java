// Working replacement for awesome-material's FontCharacterMaps (cyd.awesome.android:awesome-material, not served):
// the icon glyphs the app uses. Each constant's toString() is its glyph in the Material Icons font
// (assets/fonts/MaterialIcons-Regular.ttf, a copy of Debian's fonts-material-design-icons-iconfont).
package com.awesome.material;

public class FontCharacterMaps {

    public enum MaterialDesign {
        MD_MESSAGE("\ue0c9"),
        MD_WHATSHOT("\ue80e"),
        MD_WALLET_GIFTCARD("\ue8f6"),
        MD_PAGES("\ue7f9"),
        MD_MOOD("\ue7f2"),
        MD_KEYBOARD("\ue312"),
        MD_VISIBILITY("\ue8f4"),
        MD_VISIBILITY_OFF("\ue8f5");

        private final String glyph;

        MaterialDesign(String glyph) {
            this.glyph = glyph;
        }

        @Override
        public String toString() {
            return glyph;
        }
    }
}
