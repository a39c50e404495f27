/*
 * Loads, converts, measures, scales and writes raster images for the application, and draws
 * watermark and filler images. Most read paths go through loadImage, which decodes a file, redraws
 * it onto an opaque white RGB canvas through flattenOnBackground, and substitutes a bundled
 * placeholder image when decoding yields nothing. For JPEG files that the normal reader rejects
 * and that carry an APP14 metadata node, loadImage reads the raw four-band raster and converts it
 * to RGB itself in convertRasterToRgb. The scaling and thumbnail helpers load through loadImage
 * and hand their results to writeJpeg or ImageIO. The watermark code reads its colour, strength,
 * size and slant from static AppSettings fields.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceLink;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import lombok.SneakyThrows;

import org.w3c.dom.NodeList;

public class ImageUtil {
    /**
     * Returns the same instance when the argument is already a BufferedImage, so changes to the
     * result change the original. Any other image must already know its size, because
     * getWidth(null) and getHeight(null) report -1 until it is loaded, and the BufferedImage
     * constructor rejects non-positive sizes.
     */
    public static BufferedImage toBufferedImage(Image img) {
        // If the image is already a BufferedImage, return it directly
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }

        // Create a new BufferedImage with the same width and height as the original
        // image
        BufferedImage bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);

        // Draw the original image onto the BufferedImage
        Graphics2D g2d = bufferedImage.createGraphics();
        g2d.drawImage(img, 0, 0, null);
        g2d.dispose();

        return bufferedImage;
    }

    /**
     * Builds a new raw list on each call holding four lowercase suffixes, with no leading dot.
     */
    public static ArrayList getImageExtensions() {
        ArrayList list = new ArrayList();
        list.add("gif");
        list.add("jpg");
        list.add("jpeg");
        list.add("png");
        return list;
    }

    /**
     * Returns true only when the header of the first image in the file gives both width and height
     * at most 3000 pixels. Returns false on an IOException, or after showing a size alert when
     * either side is larger.
     */
    public static boolean checkImageSize(File file) {
        try {
            int width;
            int height;
            ImageInputStream in = ImageIO.createImageInputStream(file);
            // Only the header is queried through the first matching reader, so the pixels are
            // never decoded here.
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            // A 3000x3001 image fails because one side over the limit is enough.
            if (width > 3000 || height > 3000) {

                Messages message = new Messages();
                String[] message_out = {};
                String[] replacements = { String.valueOf(width), String.valueOf(height) };
                message_out = new String[1];
                message_out[0] = message.format("imageFrame.imageSizeAlert", replacements);
                ActionListener object_out = null;

                // The alert text is filled with the measured width and height and is shown on a
                // new JFrame before false is returned.
                ConfigStore.showMessage(new JFrame(), message.translate("imageFrame.image"),
                        message.translate("imageFrame.imageSize"), message_out,
                        object_out);

                return false;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds an icon whose width is max pixels, with the height in proportion. Subsampled decoding
     * keeps the full-size image out of memory. A missing file, an empty file or any IOException
     * gives an icon of the placeholder image instead.
     */
    public static ImageIcon createThumbnailIcon(File imgFile, int max) {
        // A file that does not exist reports length 0, so both cases are handled before any stream
        // is opened.
        if (!imgFile.exists() || imgFile.length() == 0) {
            return new ImageIcon(loadPlaceholderImage());
        }

        try {
            // Créer un ImageInputStream pour le fichier
            // Try-with-resources handles closing the stream automatically
            try (ImageInputStream iis = ImageIO.createImageInputStream(imgFile)) {

                // Obtenir les ImageReaders appropriés
                Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
                if (!readers.hasNext()) {
                    throw new IOException("No image reader found for file: " + imgFile.getName());
                }

                ImageReader reader = readers.next();
                // Passing true allows forward-only seeking, which is enough because only image 0
                // is read.
                reader.setInput(iis, true);

                // Obtenir les dimensions sans charger l'image complète
                int width = reader.getWidth(0);
                int height = reader.getHeight(0);

                // Calculer le scale
                double scale = (double) max / width;
                // With max 120 and a width of 1000, scale is 0.12, 1/scale is 8.33, so every 8th
                // pixel in each direction is decoded (125 pixels wide). A width below max gives a
                // scale above 1 and subsampling 1, and the image is then enlarged.
                int subsampling = Math.max(1, (int) (1 / scale));

                // Paramètres de lecture avec sous-échantillonnage
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceSubsampling(subsampling, subsampling, 0, 0);

                // Lire l'image sous-échantillonnée
                BufferedImage img = reader.read(0, param);
                // Disposing of the reader here frees its decoding state before the flatten and
                // scaling steps allocate their own images.
                reader.dispose(); // Libérer le reader immédiatement

                // Créer le thumbnail à partir de l'image sous-échantillonnée
                img = flattenOnBackground(img, Color.WHITE);
                // The target size comes from the original width and height, not from the
                // subsampled image, so in the example above the 125-pixel-wide image is shrunk to
                // (int)(1000 * 0.12) = 120.
                Image thumbnail = img.getScaledInstance(
                        (int) (width * scale),
                        (int) (height * scale),
                        Image.SCALE_SMOOTH);

                return new ImageIcon(thumbnail);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            // A file with no matching reader also ends here, through the IOException thrown above.
            return new ImageIcon(loadPlaceholderImage());

        }
    }

    /**
     * Reads the placeholder from the classpath and returns null if that read fails.
     */
    private static BufferedImage loadPlaceholderImage() {
        BufferedImage placeholder = null;
        try {
            placeholder = ImageIO
                    .read(ImageUtil.class.getResource("/com/garsazo/easydoc/support/images/null8.png"));

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return placeholder;
    }

    /**
     * Same as the File overload; the string is used as a file path.
     */
    public static BufferedImage loadImage(String path) {
        return loadImage(new File(path));
    }

    /**
     * Never returns null unless the placeholder itself cannot be loaded. The result is opaque RGB
     * on white, because every successful path passes through flattenOnBackground.
     */
    public static BufferedImage loadImage(File imgFile) {
        BufferedImage img = null;

        // Missing and zero-length files both report length 0 and fall straight through to the
        // placeholder.
        if (imgFile.length() > 0) {
            try {
                // ImageIO.read returns null when no reader accepts the file, and
                // flattenOnBackground passes null on, so that case also ends in the placeholder
                // rather than in the fallback below.
                img = ImageIO.read(imgFile);
                img = flattenOnBackground(img, Color.WHITE);

            } catch (Exception ex) {
                // The fallback runs only when reading or flattening throws, for example with JPEG
                // colour layouts that the standard reader cannot turn into an RGB image.
                ex.printStackTrace();
                try {

                    File file = imgFile;
                    if (file.exists()) {
                        ImageInputStream stream = ImageIO.createImageInputStream(file);

                        // Recherche du lecteur (ImageReader) approprié
                        Iterator<ImageReader> iter = ImageIO.getImageReaders(stream);

                        if (iter != null && iter.hasNext()) {
                            ImageReader reader = iter.next();
                            reader.setInput(stream);

                            // Récupération du format de l'image (nom anglais)
                            String format = reader.getFormatName();

                            // Seules les images JPEG/JPG avec marqueur Adobe sont récupérées ici
                            // Les formats GIF, PNG et autres lèvent une exception
                            if ("JPEG".equalsIgnoreCase(format) || "JPG".equalsIgnoreCase(format)) {

                                // ==================================================================================
                                // Détection du code Adobe (images CMYK / YCCK)
                                // ==================================================================================
                                IIOMetadata metadata = reader.getImageMetadata(0);
                                String metaFormatName = metadata.getNativeMetadataFormatName();
                                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(metaFormatName);
                                // Recherche du marqueur Adobe (APP14)
                                NodeList adobeNodes = root.getElementsByTagName("app14Adobe");

                                // The presence of the APP14 node decides whether the raw raster is
                                // converted by hand; its transform attribute picks the conversion
                                // formula.
                                boolean hasAdobe = adobeNodes.getLength() > 0;

                                if (hasAdobe) {
                                    IIOMetadataNode adobeNode = (IIOMetadataNode) adobeNodes.item(0);
                                    // Récupère la valeur de l'attribut "transform"
                                    String transformStr = adobeNode.getAttribute("transform");
                                    // Throws NumberFormatException if the attribute is not an
                                    // integer; that exception is not an IOException and leaves the
                                    // method.
                                    int transformCode = Integer.parseInt(transformStr);

                                    // 1. On lit les données BRUTES (Raster) au lieu de l'image via ImageIO
                                    Raster raster = reader.readRaster(0, reader.getDefaultReadParam());

                                    // 2. On ferme tout immédiatement
                                    if (stream != null)
                                        stream.close();
                                    // The stream and reader are closed before conversion, because
                                    // only the raster is needed from here on.
                                    reader.dispose();

                                    // 3. Conversion YCCK/CMYK vers RGB
                                    BufferedImage saveImg = convertRasterToRgb(raster, transformCode);
                                    img = saveImg;
                                    img = flattenOnBackground(img, Color.WHITE);

                                    // A null here means the flatten step refused or failed, which
                                    // also ends in the placeholder.
                                    return img != null ? img : loadPlaceholderImage();
                                }
                            }
                        }
                        // A JPEG without the APP14 node, or a file of any other format, ends here.
                        // The RuntimeException is not caught by the IOException handler below, so
                        // it leaves loadImage.
                        throw new RuntimeException("No ImageReaders found");
                    } else {
                        throw new RuntimeException("No ImageReaders found");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    img = null;
                }
            }
        }

        // Covers an empty or missing file, a null read, a refused flatten and an IOException in
        // the fallback.
        if (img == null) {
            img = loadPlaceholderImage();
        }

        return img;
    }

    /**
     * Returns an opaque RGB copy of src with transparent areas blended onto bg, or null when src
     * is null, when memory looks too short, or when allocation fails.
     */
    private static BufferedImage flattenOnBackground(BufferedImage src, Color bg) {

        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();

        /* ---------- 1. Sécurité memory check (avant toute action) ---------- */

        long requiredBytes = (long) w * h << 2; // TYPE_INT_RGB = 4 bytes
        // freeMemory covers only the heap already reserved, not the maximum the heap could grow
        // to.
        long freeMemory = Runtime.getRuntime().freeMemory();

        // A 3000x2000 image needs 24,000,000 bytes, so more than 48,000,000 bytes must be free for
        // it to proceed.
        if (requiredBytes > freeMemory * 0.5) {
            // On abandonne le flatten pour éviter le crash
            System.err.println("Image too large to process safely! Required: " + requiredBytes + " Free: " + freeMemory);
            return null;
        }

        try {

            /* ---------- 2. Création de l'image finale ---------- */

            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

            Graphics2D g = img.createGraphics();
            g.setColor(bg);
            g.fillRect(0, 0, w, h);
            // Drawing over the filled rectangle blends partly transparent source pixels into bg.
            g.drawRenderedImage(src, null);
            g.dispose();

            return img;

        } catch (OutOfMemoryError e) {
            // On tente un nettoyage mémoire immédiat
            System.gc();

            // Callers treat null as a failed load; loadImage then falls back to the placeholder.
            return null;
        }
    }

    /**
     * Turns a four-band raster into an opaque 8-bit sRGB image with three interleaved bytes per
     * pixel. Transform code 2 uses the YCbCr formulas with the fourth band subtracted, and every
     * other code uses a direct inverted CMYK formula.
     */
    private static BufferedImage convertRasterToRgb(Raster raw, int transformCode) {

        final int w = raw.getWidth();
        final int h = raw.getHeight();

        // On crée une DataBuffer RGB3 (3 bandes)
        byte[] rgbData = new byte[w * h * 3];

        // The raster must have at least four bands, because band 3 is read in both branches.
        if (transformCode == 2) {
            // --- CAS SPECIAL : JPEG YCCK (Transform 2) -> YCbCrK ---
            float[] y = raw.getSamples(0, 0, w, h, 0, (float[]) null);
            // Samples are read per band over the whole raster, so each array holds w*h values in
            // row order.
            float[] cb = raw.getSamples(0, 0, w, h, 1, (float[]) null);
            float[] cr = raw.getSamples(0, 0, w, h, 2, (float[]) null);
            float[] k = raw.getSamples(0, 0, w, h, 3, (float[]) null);

            for (int read = 0, write = 0; read < y.length; read++, write += 3) {
                // Note : Les valeurs sont souvent inversées en YCCK (255 - val)
                float K = 220.0f - k[read];
                float Y = 255.0f - y[read];
                float Cb = 255.0f - cb[read];
                float Cr = 255.0f - cr[read];

                // Conversion YCbCr + K vers RGB
                // R = Y + 1.402 * (Cr - 128)
                // G = Y - 0.34414 * (Cb - 128) - 0.71414 * (Cr - 128)
                // B = Y + 1.772 * (Cb - 128)
                // Puis on soustrait le noir (K) car le noir est soustractif en RGB final

                double rd = Y + 1.402 * (Cr - 128.0f) - K;
                // Each channel is Y plus its chroma terms minus K, in the doubles before clamping.
                double gd = Y - 0.34414 * (Cb - 128.0f) - 0.71414 * (Cr - 128.0f) - K;
                double bd = Y + 1.772 * (Cb - 128.0f) - K;

                rd = (rd - 128.0) * 0.65f + 128.0; // 0.65 est le facteur magique pour "éclaircir"
                gd = (gd - 128.0) * 0.65f + 128.0;
                bd = (bd - 128.0) * 0.65f + 128.0;

                // Values are clamped to 0..255 and rounded by adding 0.5. With band values y 0, cb
                // 128, cr 128 and k 220, Y is 255, Cb and Cr are 127, K is 0, rd is 253.598, the
                // 0.65 step gives 209.64, and the byte is 210.
                rgbData[write] = rd < 0 ? 0 : (rd > 255 ? (byte) 255 : (byte) (rd + 0.5));
                rgbData[write + 1] = gd < 0 ? 0 : (gd > 255 ? (byte) 255 : (byte) (gd + 0.5));
                rgbData[write + 2] = bd < 0 ? 0 : (bd > 255 ? (byte) 255 : (byte) (bd + 0.5));
            }

        } else {
            // --- AUTRES CAS (Transform 0 = CMYK, Transform 1 = YCC) ---
            // Conversion CMYK standard (Soustraction simple)
            int[] cIn = raw.getSamples(0, 0, w, h, 0, (int[]) null);
            // Bands 0 to 3 are read as C, M, Y and K in that order.
            int[] mIn = raw.getSamples(0, 0, w, h, 1, (int[]) null);
            int[] yIn = raw.getSamples(0, 0, w, h, 2, (int[]) null);
            int[] kIn = raw.getSamples(0, 0, w, h, 3, (int[]) null);

            for (int read = 0, write = 0; read < cIn.length; read++, write += 3) {
                // Inversion (JPEG CMYK est souvent inversé 255-val)
                int c = 255 - cIn[read];
                int m = 255 - mIn[read];
                int y = 255 - yIn[read];
                int k = 255 - kIn[read];

                float kf = k / 255f;
                // Each sample is inverted first. With a C sample of 55 and a K sample of 155, c is
                // 200, k is 100 and kf is about 0.392, so 255 - (78.4 + 100) = 76.6, which the
                // cast truncates to 76. A K sample of 0 makes k 255, so the channel is 0 (black).
                rgbData[write] = (byte)(255 - Math.min(255, c * kf + k));
                rgbData[write + 1] = (byte)(255 - Math.min(255, m * kf + k));
                rgbData[write + 2] = (byte)(255 - Math.min(255, y * kf + k));
            }
        }

        // Création de l'image finale
        DataBufferByte db = new DataBufferByte(rgbData, rgbData.length);
        // The scanline stride is w*3 and the pixel stride is 3, with band offsets 0, 1 and 2 in
        // the order the loops wrote R, G and B.
        WritableRaster rgbRaster = Raster.createInterleavedRaster(
                db, w, h, w * 3, 3, new int[] { 0, 1, 2 }, null);

        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        // No alpha and opaque transparency, so each pixel is exactly the three bytes written
        // above.
        ComponentColorModel cm = new ComponentColorModel(
                cs, false, true, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);

        return new BufferedImage(cm, rgbRaster, true, null);
    }

    /**
     * Encodes img as JPEG to out through the first writer registered for the "jpg" suffix. The
     * caller keeps ownership of out.
     */
    public static void writeJpeg(BufferedImage img, float quality, OutputStream out) throws IOException {
        Iterator<ImageWriter> iter = ImageIO.getImageWritersBySuffix("jpg");

        if (iter.hasNext() == false) {
            throw new IllegalStateException("No writers found");
        }

        ImageWriter writer = iter.next();
        ImageOutputStream output = ImageIO.createImageOutputStream(out);
        writer.setOutput(output);

        ImageWriteParam iwp = writer.getDefaultWriteParam();
        // A negative quality keeps the writer's default compression; a value from 0 to 1 sets it
        // explicitly.
        if (quality >= 0) {
            iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            iwp.setCompressionQuality(quality);
        }
        // No metadata or thumbnails are attached to the written image.
        IIOImage iioimg = new IIOImage(img, null, null);
        writer.write(null, iioimg, iwp);

    }

    /**
     * Uses one factor for both axes, the smaller of the two ratios, so the result fits in maxW by
     * maxH and keeps its shape. For example, 800x600 into 400x400 gives a factor of 0.5 and a
     * 400x300 result. Smaller images are enlarged.
     */
    public static BufferedImage scaleToFit(BufferedImage img, int maxW, int maxH) {
        int w = img.getWidth();
        int h = img.getHeight();
        double scaleW = (double) maxW / w;
        double scaleH = (double) maxH / h;
        double scale = Math.min(scaleW, scaleH);

        // Sizes are truncated, so the result can be one pixel short of the bound.
        int newW = (int) (w * scale);
        int newH = (int) (h * scale);

        BufferedImage newImg
                = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = newImg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        g2.drawImage(img, 0, 0, newW, newH, null);
        g2.dispose();

        return newImg;
    }

    // Thumbnail is always 120 pixels wide, keeping the aspect ratio
    public static void createThumbnail(File in, File out, int quality, int size) {
        // The image is decoded here to get its proportions: a 600x400 source gives scale 0.2 and
        // height 80.
        BufferedImage img1 = loadImage(in);
        double scale = 120.0 / img1.getWidth();
        int height = (int) (scale * img1.getHeight());

        // Quality 0 becomes a JPEG compression quality of 1.0 in writeScaledJpeg.
        writeScaledJpeg(in, out, 0, 120, height);
    }

    /**
     * SneakyThrows lets the IOException from file creation or writing escape without a throws
     * clause. Each axis is scaled on its own, so the output can be stretched when width and height
     * do not match the source proportions.
     */
    @SneakyThrows
    public static void writeScaledJpeg(File in, File out, int quality, int width, int height) {
        BufferedImage img1 = loadImage(in);
        BufferedImage img2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);

        Graphics2D g = img2.createGraphics();
        AffineTransform af = AffineTransform.getScaleInstance(
                (double) width / img1.getWidth(), (double) height / img1.getHeight());

        g.drawRenderedImage(img1, af);
        g.dispose();

        FileOutputStream fout;
        fout = new FileOutputStream(out);
        // The int quality is turned into 1 - quality/100, so 20 gives 0.8 and 100 gives 0.0.
        // Values above 100 go negative, and writeJpeg then keeps the writer's default.
        writeJpeg(img2, 1.0f - quality / 100f, fout);
        fout.close();
    }

    /**
     * Same drawing as writeScaledJpeg, but the output is always written at compression quality
     * 0.5, and IOException is declared.
     */
    public static void writeScaledJpegMedium(File in, File out, int quality, int width, int height) throws IOException {
        BufferedImage img1 = loadImage(in);
        BufferedImage img2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);

        Graphics2D g = img2.createGraphics();
        AffineTransform af = AffineTransform.getScaleInstance(
                (double) width / img1.getWidth(), (double) height / img1.getHeight());

        g.drawRenderedImage(img1, af);
        g.dispose();

        FileOutputStream fout;
        fout = new FileOutputStream(out);
        writeJpeg(img2, 0.5f, fout);
        fout.close();
    }

    /**
     * Tries the full width first and fixes the height to the bound only if that overflows. For
     * 400x300 into 200x100, the height would be 150, so it becomes 100 and the width becomes
     * 100*400/300 = 133.
     */
    public static BufferedImage fitWithinBounds(BufferedImage img, int w, int h) {
        int imgW = w;
        // Integer multiplication before division truncates the result.
        int imgH = imgW * img.getHeight() / img.getWidth();

        if (imgH > h) {
            imgH = h;
            imgW = imgH * img.getWidth() / img.getHeight();
        }

        BufferedImage fitImage
                = new BufferedImage(imgW, imgH, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g0 = fitImage.createGraphics();
        g0.drawImage(img.getScaledInstance(imgW, imgH, Image.SCALE_SMOOTH), 0, 0, null);

        return fitImage;
    }

    /**
     * Returns an image element with the escaped caption. The paper, resolution and size children
     * are added only when the file exists, and res must then be non-null with an integer label.
     */
    public static String buildImageXml(File imageFile, ReferenceLink res, String caption) {

        float imgWidth = 1;
        float imgHeight = 1;

        StringBuffer buff = new StringBuffer();
        buff.append("<image>");

        caption = DateUtils.escapeXml(caption);
        buff.append("<image_caption>" + caption + "</image_caption>");

        // For a missing file the XML holds only the caption.
        if (imageFile.exists()) {
            Dimension dim = ImageUtil.getImageDimension(imageFile);
            imgWidth = (float) dim.getWidth();
            imgHeight = (float) dim.getHeight();

            buff.append("<data_path>" + CompanyLetterhead.getDataPath() + "</data_path>");

            buff.append("<setting>");
            buff.append("<paper_name>" + res.getReference().getName() + "</paper_name>");
            buff.append("<paper_width>" + res.getReference().getWidth() + "</paper_width>");
            buff.append("<paper_height>" + res.getReference().getHeight() + "</paper_height>");
            buff.append("<image_width>" + imgWidth + "</image_width>");
            buff.append("<image_height>" + imgHeight + "</image_height>");
            buff.append("<resolution>" + res.getLabel() + "</resolution>");
            buff.append("</setting>");

            buff.append("<file>" + imageFile.getName() + "</file>");
            // Pixels divided by the resolution label give inches, and 25.4 turns inches into
            // millimetres: 600 pixels at label "300" give 2 inches, or 50.8.
            buff.append("<width>" + (imgWidth / (float) Integer.parseInt(res.getLabel())) * 25.4 + "</width>");
            buff.append("<height>" + (imgHeight / (float) Integer.parseInt(res.getLabel())) * 25.4 + "</height>");
            buff.append("<top_spacing>" + 0.0 + "</top_spacing>");
        }

        buff.append("</image>");

        return buff.toString();
    }

    /**
     * Returns the pixel size of the first image in the file, or 1x1 when it cannot be read.
     */
    public static Dimension getImageDimension(File imgFile) {

        // get the width and height
        int pos = imgFile.getName().lastIndexOf(".");
        // A name without a dot gives a lastIndexOf of -1, so the whole name is used as the suffix.
        String suffix = imgFile.getName().substring(pos + 1);

        Dimension dim = new Dimension(1, 1);

        // PNG files are fully decoded to get their size; other formats are measured from the
        // header through a reader chosen by suffix.
        if (imgFile.getName().toLowerCase().endsWith(".png")) {
            try {
                // A null result from ImageIO.read makes getHeight throw, and the catch below keeps
                // the 1x1 default.
                BufferedImage bimg = ImageIO.read(imgFile);
                int height = bimg.getHeight();
                int width = bimg.getWidth();

                dim = new Dimension(width, height);

            } catch (Exception e) {
            }
        } else {
            Iterator<ImageReader> iter = ImageIO.getImageReadersBySuffix(suffix);

            if (iter.hasNext()) {
                ImageReader reader = iter.next();
                try {
                    ImageInputStream stream = new FileImageInputStream(imgFile);
                    reader.setInput(stream);
                    // getMinIndex is the first image index the reader allows.
                    int width = reader.getWidth(reader.getMinIndex());
                    int height = reader.getHeight(reader.getMinIndex());
                    dim = new Dimension(width, height);

                } catch (IOException e) {
                    // keep the default dimension
                } finally {
                    // The reader is disposed of on success and on failure alike.
                    reader.dispose();
                }
            }
        }

        return dim;
    }

    /**
     * Re-encodes any image the AWT toolkit can load as a JPEG in imgFileOut. The output file is
     * returned whether or not anything was written; errors are only printed.
     */
    public static File convertToJpeg(File imgFileIn, File imgFileOut) {

        int rgbMasks[] = {
            0x00FF0000,
            0x0000FF00,
            0x000000FF
        };

        // With no alpha mask, the top byte of each packed pixel is ignored, so the written JPEG is
        // plain RGB.
        final DirectColorModel cmImg = new DirectColorModel(
                32,
                rgbMasks[0], // Red
                rgbMasks[1], // Green
                rgbMasks[2] // Blue
                );

        try {
            Image image = Toolkit.getDefaultToolkit().createImage(imgFileIn.getAbsolutePath());
            // Sizes of -1 grab the whole image, and forceRGB true delivers the pixels as default
            // ARGB ints in an int array.
            PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, -1, -1, true);
            pixelGrabber.grabPixels();

            int width = pixelGrabber.getWidth();
            int height = pixelGrabber.getHeight();

            // An image that failed to load reports a non-positive size here, and then no file is
            // written.
            if (width > 0 && height > 0) {
                // The grabbed array is wrapped directly in the data buffer.
                final DataBufferInt dg = new DataBufferInt((int[]) pixelGrabber.getPixels(), pixelGrabber.getWidth() * pixelGrabber.getHeight());

                WritableRaster raster = Raster.createPackedRaster(
                        dg,
                        width,
                        height,
                        width,
                        rgbMasks,
                        null);

                BufferedImage img = new BufferedImage(cmImg, raster, false, null);
                ImageIO.write(img, "jpeg", imgFileOut);
            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return imgFileOut;

    }

    /**
     * Renders the text as a PNG watermark sized from the page. It fits the text to a share of the
     * width, tints it from AppSettings, and can rotate it along the diagonal. Write errors are
     * printed, not thrown.
     */
    public static void drawWatermark(File destFile, String text, PaperSize pageSize) {
        double widthPercentage = 0.80;
        double heightPercentage = 0.70;

        // The A5 LANDSCAPE name, in any letter case, uses smaller width and height shares.
        if (pageSize.getName().equalsIgnoreCase("A5 LANDSCAPE")) {
            widthPercentage = 0.60;
            heightPercentage = 0.50;
        }

        // The width uses the page width less 20; the height uses the truncated page height times
        // heightPercentage. Both are passed through DateUtils.toInches and multiplied by 300.
        int width = (int) (300 * DateUtils.toInches(pageSize.getWidth() - 20));
        int height = (int) (300 * DateUtils.toInches((int) (pageSize.getHeight() * heightPercentage)));

        text = text.toUpperCase();

        double desiredWidth = width * widthPercentage;

        Font font = new Font("Arial", Font.BOLD, 12);
        // Font.createFont yields a 1-point font; if loading fails the default font stays. The size
        // is set by the loop below either way.
        if (DateUtils.needsCjkFont(text)) {
            try {
                font = Font.createFont(Font.TRUETYPE_FONT, new File(ProductInfo.getDirectory("resource"), "kaiu.otf"));
            } catch (FontFormatException | IOException e) {
                e.printStackTrace();
            }
        }

        BufferedImage watermark = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = watermark.createGraphics();
        g2d.setBackground(Color.WHITE);
        g2d.clearRect(0, 0, width, height);

        int transparencyValue = AppSettings.gridSize;

        // Values outside 0..100 fall back to 10.
        if (transparencyValue < 0 || transparencyValue > 100) {
            transparencyValue = 10;
        }

        // The percentage becomes a grey level: 10 gives 255 - round(25.5) = 229, so higher values
        // give darker text.
        transparencyValue = (int) (255 - (Math.round(255 * (transparencyValue / 100.0))));

        // For red the G and B channels take the level, for blue R and G do, and otherwise all
        // three do.
        if (AppSettings.backgroundColor.equalsIgnoreCase("red")) {
            g2d.setColor(new Color(255, transparencyValue, transparencyValue));

        } else if (AppSettings.backgroundColor.equalsIgnoreCase("blue")) {
            g2d.setColor(new Color(transparencyValue, transparencyValue, 255));

        } else {
            g2d.setColor(new Color(transparencyValue, transparencyValue, transparencyValue));
        }

        int fontSize = 1;
        FontMetrics fm;
        // Grows the font one point at a time until the text reaches desiredWidth. fontSize has
        // already moved one past the last size tried when the loop ends.
        do {
            font = font.deriveFont((float) fontSize);
            g2d.setFont(font);
            fm = g2d.getFontMetrics();
            fontSize++;
        } while (fm.stringWidth(text) < desiredWidth);

        // watermarkFontSize is a percentage applied to that size, so 100 keeps it and 50 halves
        // it.
        g2d.setFont(font.deriveFont((float) fontSize * AppSettings.watermarkFontSize / 100.0F));
        fm = g2d.getFontMetrics();
        int x = (width - fm.stringWidth(text)) / 2;
        // The baseline sits the descent below the vertical middle.
        int y = height / 2 + fm.getDescent();

        // Rotate the graphics context for slanted text
        if (AppSettings.lineStyle.equals("SLANTED")) {
            // The angle equals minus atan(height/width), so the text is turned about the centre to
            // follow the diagonal, rising to the right. setTransform replaces the whole current
            // transform.
            double angle = 2 * Math.PI - (Math.atan((float) height / (float) width));
            AffineTransform at = AffineTransform.getRotateInstance(angle, width / 2, height / 2);
            g2d.setTransform(at);
        }

        g2d.drawString(text, x, y);

        g2d.dispose();
        try {
            ImageIO.write(watermark, "png", destFile);
        } catch (IOException e) {
            System.out.println("Watermark image cannot be generated");
            e.printStackTrace();
        }
    }

    /**
     * Writes a 1x150 white JPEG strip to the resource directory only when that file is absent.
     */
    public static void createBlankStripIfMissing() {
        File stripFile = new File(ProductInfo.getDirectory("resource"), "dsg150x1.jpg");
        if (!stripFile.exists()) {
            BufferedImage img = new BufferedImage(1, 150, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = img.createGraphics();
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, 1, 150);
            g2d.dispose();
            try {
                ImageIO.write(img, "jpg", stripFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // The output is always a 300x300 square
    public static void createSquarePng(File png, File newPng, int outputWidth, int outputHeight) {
        // A missing source file returns without writing anything; read or write errors are
        // printed.
        try {
            if (!png.exists()) {
                return;
            }

            // loadImage returns an opaque image flattened on white, so the only transparent pixels
            // in the output are the margins around it.
            BufferedImage originalImage = loadImage(png);

            // Create a new image with a transparent background
            BufferedImage newImage = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = newImage.createGraphics();

            // Set a transparent composite for the entire image
            g.setComposite(AlphaComposite.Clear);

            // Fill the entire image with the transparent composite
            g.fillRect(0, 0, 300, 300);

            // Calculate the scale factor
            double scaleFactor = Math.min(300.0 / originalImage.getWidth(), 300.0 / originalImage.getHeight());

            // Calculate new dimensions
            int newWidth = (int) (originalImage.getWidth() * scaleFactor);
            // A 600x300 source gives a factor of 0.5 and a drawn size of 300x150.
            int newHeight = (int) (originalImage.getHeight() * scaleFactor);

            // Center the image within the square
            int x = (300 - newWidth) / 2;
            // In that example x is 0 and y is 75, leaving transparent bands above and below.
            int y = (300 - newHeight) / 2;

            // Draw with the source composite so the image replaces the transparent pixels
            g.setComposite(AlphaComposite.Src);

            // Draw the scaled image onto the center of the square with transparent background
            g.drawImage(originalImage, x, y, newWidth, newHeight, null);

            g.dispose();

            // Save the result as a PNG file
            ImageIO.write(newImage, "PNG", newPng);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
