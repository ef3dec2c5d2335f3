package com.melmefen.views.textviews;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * @param context Context for the TextView to access resources
     * @param attrs   Attrs used to inflate view from xml, required by Android
     */
    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts an ImageSpan for each [img src=name/] tag in the specified Spannable, where name is
     * a drawable resource name
     *
     * @param context   Context for the TextView to access resources
     * @param spannable Spannable that should have the ImageSpans inserted for
     * @return True, if at least one image was inserted; false otherwise
     */
    private static boolean insertImageSpans(Context context, Spannable spannable) {
        boolean imageInserted = false;

        // The tag must be written exactly as [img src=name/]; the name allows only letters, digits
        // and underscores, so a tag with spaces or dots stays as plain text.
        Pattern imagePattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
        Matcher imageMatcher = imagePattern.matcher(spannable);
        while (imageMatcher.find()) {
            // Existing image spans inside the tag are replaced; a span reaching outside it blocks insertion
            boolean shouldInsert = true;
            // Spans are read before the name is looked up, so an earlier span around the tag
            // decides whether this match gets an image.
            ImageSpan[] imageSpans =
                    spannable.getSpans(imageMatcher.start(), imageMatcher.end(), ImageSpan.class);
            for (ImageSpan span : imageSpans) {
                if ((spannable.getSpanStart(span) < imageMatcher.start())
                        || (spannable.getSpanEnd(span) > imageMatcher.end())) {
                    shouldInsert = false;
                    break;
                }
                spannable.removeSpan(span);
            }

            CharSequence imageName = spannable.subSequence(imageMatcher.start(1), imageMatcher.end(1));
            // An unknown drawable name resolves to 0 here, and such a tag is left as plain
            // text.
            int imageId = context.getResources()
                    .getIdentifier(imageName.toString().trim(), "drawable", context.getPackageName());
            if (shouldInsert && imageId != 0) {
                // The span covers the whole tag, so the tag characters stay in the text but are
                // drawn as the image.
                spannable.setSpan(
                        new ImageSpan(context, imageId), imageMatcher.start(), imageMatcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                imageInserted = true;
            }
        }

        return imageInserted;
    }

    /**
     * Convert a CharSequence with image tags into a Spannable with matching ImageSpans
     *
     * @param context  Context for the TextView to access resources
     * @param source   Source CharSequence that should be converted
     * @return Spannable containing the same text as given in source
     */
    private static Spannable toImageSpannable(Context context, CharSequence source) {
        // A new Spannable is built from the source, so spans are added to that copy and not to the
        // caller's object.
        Spannable spannable = spannableFactory.newSpannable(source);
        insertImageSpans(context, spannable);
        return spannable;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Every text assignment is routed through tag parsing, whatever buffer type the caller
        // asked for.
        Spannable s = toImageSpannable(getContext(), text);
        // SPANNABLE is forced so the inserted ImageSpans are kept by the TextView.
        super.setText(s, TextView.BufferType.SPANNABLE);
    }
}
