#!/usr/bin/env python3
"""Writes the blank placeholder images that util/ImageLoader (and ImageUtil, QuickStartFrame) load
from /com/garsazo/easydoc/support/: one image per path in images/ and its twin in flatimages/
(used by the FLAT and DARK template styles). No art is drawn: PNG and GIF are fully transparent,
JPG is plain white. PNG is written with the standard library (zlib + struct); JPG and GIF go
through javax.imageio, run once with `java` (single-file source launch, Java 11+).

Run from anywhere:  python3 make-placeholders.py
"""
import os
import re
import struct
import subprocess
import tempfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))

# Paths named literally in the code (images/<name>).
LITERAL = """
addCustomer16.png addCustomer32.png addItem16.png addItem32.png addPhoto24.png addReport16.png
addReport32.png addSupplier16.png addSupplier32.png arrowDown16.png arrowDown24.png arrowToDown24.png
arrowToLeft24.png arrowToRight24.png arrowTop16.png arrowUp16.png arrowUp24.png arrowright16.png
blankPhoto.jpg bold24.png buy-now-big-arrow.png calendar24.png cancel16.png catCustomer32.png
catItem32.png catSupplier32.png close16.png copy16.png customer32.png cut16.png del24.png
deleteCustomer16.png deleteCustomer32.png deleteDocument16.png deleteDocument32.png deleteItem16.png
deleteItem32.png deletePhoto24.png deleteReport16.png deleteReport32.png deleteSupplier16.png
deleteSupplier32.png disk16.png disk32.png draftDocument32.png dragFileHere-EN.png editCustomer16.png
editCustomer32.png editItem16.png editItem32.png editReport16.png editReport32.png editSupplier16.png
editSupplier32.png exclamation16.png exportCustomer32.png exportExcel32.png exportItem32.png
exportSupplier32.png first16.png folder16-blank.png folder16.png folder32-blue.png folder32-gray.png
folder32-green.png folder32-red.png folder32-yellow.png fps-logo.jpg goToFolder16.png guide20.png
help16.png help24.png help32.png icon_96x96.png importCustomer32.png importItem32.png
importSupplier32.png info32.png information.gif italic24.png item32.png large24.png last16.png
less24.png list-view.png lock16.png lock32.png locked32.png mail24.png mail32.png mini-view.png
more24.png moveDocument16.png moveDocument32.png newDocument16.png newDocument32.png newFolder2.png
next16.png null8.png ok16.png openFile16.png paste16.png paypal-logo.jpg play16.png prev16.png
preview16.png preview32.png printAddress16.png printAllAddress16.png printer16.png printer2In116.png
printer2In132.png printer32.png printerAddress32.png printerAllAddress32.png printerDuplicate16.png
printerDuplicate32.png printerTriplicate16.png printerTriplicate32.png purchase_upgrade.png
quickExport16.png quickExport32.png recycle32.png recycleClean32.png recycleDelete32.png
recycleRestore32.png red24.png refresh16.png refresh32.png report32.png restoreDocument16.png
saveAs16.png search16.png search24.png searchCancel16.png searchCancel24.png setup32.png small24.png
smallFolder.png splash.png stop16.png supplier32.png switch16.png switch24.png template32.png
templateDelete32.png templateEdit32.png templateNew32.png thumb-view.png underline24.png unlock16.png
unregtower.png up16.png updateOk.png viewDocument16.png viewDocument32.png viewLog16.png
viewPhoto24.png writeDocument24.png yellow24.png
""".split()

# Families the code builds at run time, with every value the code can give.
CHART_COLORS = ["FBFBB3", "FFA0A0", "FFCC99", "BCDBF9", "CCFFCC", "784E84", "97440C", "797683"]  # Document3.chartColors
HIGHLIGHTS = ["", "-yellow", "-blue", "-gray", "-red", "-green"]  # folder/account highlight suffixes
DROP_TYPES = ["File"]                                   # DropHintPanel type
DROP_LANGS = ["EN", "ZH", "GB", "IT"]                   # Messages language, upper-cased
QSG_LANGS = ["en", "zh", "gb"]                          # QuickStartFrame.pageImagePath
QSG_PAGES = 18                                          # QuickStartFrame.showPage: pages 0..17

FAMILY = []
FAMILY += ["color_%s.png" % c for c in CHART_COLORS]
FAMILY += ["color_selected_%s.png" % c for c in CHART_COLORS]
for h in HIGHLIGHTS:
    FAMILY += ["folder16%s.png" % h, "folder32%s.png" % h, "openFolder32%s.png" % h,
               "openSubFolder32%s.png" % h, "subFolder32%s.png" % h]
FAMILY += ["drag%sHere-%s.png" % (t, l) for t in DROP_TYPES for l in DROP_LANGS]
FAMILY += ["qsg-%s-%d.jpg" % (l, n) for l in QSG_LANGS for n in range(QSG_PAGES)]

# Sizes for names that carry none.
SIZES = {
    "null8.png": (8, 8),
    "icon_96x96.png": (96, 96),
    "blankPhoto.jpg": (120, 120),
    "buy-now-big-arrow.png": (32, 32),
    "fps-logo.jpg": (60, 60),
    "paypal-logo.jpg": (60, 60),
    "information.gif": (32, 32),
    "list-view.png": (24, 24),
    "mini-view.png": (24, 24),
    "thumb-view.png": (24, 24),
    "newFolder2.png": (32, 32),
    "purchase_upgrade.png": (32, 32),
    "smallFolder.png": (16, 16),
    "splash.png": (400, 300),
    "unregtower.png": (150, 350),
    "updateOk.png": (32, 32),
}


def size_of(name):
    if name in SIZES:
        return SIZES[name]
    if name.startswith("color_"):
        return (16, 16)
    if name.startswith("drag"):
        return (300, 200)
    if name.startswith("qsg-"):
        return (1024, 768)
    m = re.search(r"(16|20|24|32)(-[a-z]+)?\.\w+$", name)
    if m:
        n = int(m.group(1))
        return (n, n)
    raise ValueError("no size for " + name)


def blank_png(w, h):
    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xffffffff)
    raw = b"".join(b"\x00" + b"\x00\x00\x00\x00" * w for _ in range(h))  # RGBA, alpha 0
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9))
            + chunk(b"IEND", b""))


# JPG (white) and GIF (transparent) through ImageIO; arguments are triples: path width height.
IMAGEIO = """
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
public class Blank {
    public static void main(String[] a) throws Exception {
        for (int i = 0; i < a.length; i += 3) {
            int w = Integer.parseInt(a[i + 1]), h = Integer.parseInt(a[i + 2]);
            boolean jpg = a[i].endsWith(".jpg");
            BufferedImage img = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            if (jpg) for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xFFFFFF);
            if (!ImageIO.write(img, jpg ? "jpg" : "gif", new File(a[i]))) throw new IllegalStateException(a[i]);
        }
    }
}
"""


def write_png(path, w, h):
    with open(path, "wb") as f:
        f.write(blank_png(w, h))


def write_imageio(jobs):
    if not jobs:
        return
    with tempfile.TemporaryDirectory() as tmp:
        src = os.path.join(tmp, "Blank.java")
        with open(src, "w") as f:
            f.write(IMAGEIO)
        args = []
        for path, w, h in jobs:
            args += [path, str(w), str(h)]
        subprocess.run(["java", src] + args, check=True)


def main():
    names = sorted(set(LITERAL + FAMILY))
    others = []
    for name in names:
        w, h = size_of(name)
        for folder in ("images", "flatimages"):
            path = os.path.join(HERE, folder, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            if name.endswith(".png"):
                write_png(path, w, h)
            else:
                others.append((path, w, h))
    write_imageio(others)
    print("%d images, in images/ and flatimages/" % len(names))


if __name__ == "__main__":
    main()
