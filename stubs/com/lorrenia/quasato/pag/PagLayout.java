// Stand-in for the PAG template engine's layout (the engine's renderer is native and is not rebuilt): one PAG file of a
// template and what replaces its layers, by layer index (a lyric, an image, a slideshow or a bitmap layer); it draws
// nothing.
package com.lorrenia.quasato.pag;

import bitmapprovider.BitmapProvider;
import imagelayer.ImageLayerModel;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import lyriclayer.ButtonKeyOrBuilder;
import org.libpag.PAGFile;
import slideshow.BucketViewModel;

public class PagLayout {
    private final PAGFile pagFile;
    private final Map<Integer, Object> replacements = new LinkedHashMap<>();

    private PagLayout(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    /** The layout of pagFile; null without a file. */
    public static PagLayout fromPagFile(PAGFile pagFile) {
        return pagFile == null ? null : new PagLayout(pagFile);
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    /** The replacement of each replaced layer, by its index. */
    public Map<Integer, Object> getReplacements() {
        return replacements;
    }

    public void replaceLyric(int index, Function0<ButtonKeyOrBuilder> lyric) {
        replacements.put(index, lyric.invoke());
    }

    public void replaceImage(int index, Function0<ImageLayerModel> image) {
        replacements.put(index, image.invoke());
    }

    public void replaceSlideshow(int index, Function0<BucketViewModel> slideshow) {
        replacements.put(index, slideshow.invoke());
    }

    public void replaceBitmap(int index, BitmapProvider provider) {
        replacements.put(index, provider);
    }
}
