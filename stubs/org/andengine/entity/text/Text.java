// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text in a font. Its capacity is the length of the first text; a longer setText throws
 * OutOfCharactersException. Its size is the widest line by the font's measure times the number
 * of lines at the font's line height.
 */
public class Text extends Shape {
    /** Thrown by setText when the text is longer than the capacity. */
    public static class OutOfCharactersException extends RuntimeException {
        public OutOfCharactersException(String pMessage) {
            super(pMessage);
        }
    }

    private final Font font;
    private final int charactersMaximum;
    private CharSequence text;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0, pVertexBufferObjectManager);
        font = pFont;
        charactersMaximum = pText.length();
        setText(pText);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence pText) {
        if (pText.length() > charactersMaximum) {
            throw new OutOfCharactersException("Text of " + pText.length() + " characters is longer than the capacity of " + charactersMaximum);
        }
        text = pText;
        String[] lines = pText.toString().split("\n", -1);
        float width = 0;
        if (font != null) {
            for (String line : lines) {
                width = Math.max(width, font.getLineWidth(line));
            }
        }
        mWidth = width;
        mHeight = font == null ? 0 : lines.length * font.getLineHeight();
    }

    public void setTextOptions(TextOptions pTextOptions) {
    }
}
