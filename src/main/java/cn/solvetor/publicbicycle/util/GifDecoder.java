/*
 * Decodes a whole GIF stream into full-canvas bitmaps with their delays. read resets state,
 * readHeader parses the signature, the logical screen descriptor and the global color table, and
 * readContents then loops over blocks until the terminator or an error. decodePixels LZW-decodes
 * each image block into pixelIndices, and readImage paints it over a canvas chosen by the previous
 * frame's disposal code and appends a GifFrame. Every step shares the status field and stops once
 * it is nonzero. The last* fields carry one frame's position and disposal into the next, so frames
 * must be decoded in stream order.
 */
package cn.solvetor.publicbicycle.util;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {

    protected int width;                     // full image width
    protected int height;                    // full image height
    protected boolean globalColorTableFlag;
    protected int globalColorTableSize;
    protected int backgroundIndex;
    protected int pixelAspect;
    protected boolean localColorTableFlag;

    /**
     * Result of the current read: 0 while parsing succeeds, 1 on malformed or truncated data, 2
     * when read got a null stream; hasError tests it and every parsing loop stops once it is
     * nonzero.
     */
    protected int status;

    protected int frameCount;

    /**
     * Decoded frames in stream order; getFrame and getDelay index into it, and init replaces it on
     * each read.
     */
    protected Vector<GifFrame> frames;


    /**
     * Canvas the next frame is painted over: the last finished frame, or under disposal 3 the
     * frame before it.
     */
    protected Bitmap previousFrame;
    protected int[] globalColorTable;        // global color table
    protected int[] localColorTable;         // local color table
    /**
     * Points at either the local or the global table for the frame being decoded, so the temporary
     * transparent edit in readImage changes that same array.
     */
    protected int[] activeColorTable;        // active color table

    protected int backgroundColor;           // background color
    /**
     * Background color in force when the last frame was stored; disposal 2 fills the old frame
     * area with it.
     */
    protected int lastBackgroundColor;       // previous bg color
    protected boolean interlace;             // interlace flag
    protected int localColorTableSize;       // local color table size

    protected int frameX;                    // current frame location
    protected int frameY;
    protected int frameWidth;                // current frame dimensions
    protected int frameHeight;
    protected int lastX;                     // last frame location
    protected int lastY;
    protected int lastWidth;                 // last frame dimensions
    protected int lastHeight;
    protected Bitmap currentImage;           // current frame
    protected int loopCount = 1;             // iterations

    /**
     * Row-major with frameWidth entries per row; reused across frames when already large enough,
     * so entries past the current frame's size can hold data from an earlier frame.
     */
    protected byte[] pixelIndices;           // current frame pixel array
    /**
     * A sub-block length is one byte, at most 255, so 256 bytes always hold a full sub-block.
     */
    protected byte[] block = new byte[256];  // block byte buffer
    protected int blockSize = 0;             // block byte buffer size

    /**
     * Set from a graphics control extension, copied into lastDisposal once the frame is stored and
     * then reset to 0.
     */
    protected int disposalCode = 0;          // current disposal indicator
    protected int lastDisposal = 0;          // last disposal indicator
    protected int transparentIndex;          // transparent color index
    protected boolean transparency = false;  // transparency flag
    protected int delay = 0;                 // frame repeat time in ms.
    /**
     * Sized 4096 because codes never exceed 12 bits; allocated on first use and reused for later
     * frames.
     */
    protected short[] prefixTable;           // LZW working arrays
    protected byte[] suffixTable;
    protected byte[] pixelStack;

    protected InputStream input;             // data stream
    private boolean hasError() {
        return status != 0;
    }

    /**
     * Reads ncolors RGB triples and returns them as opaque ARGB ints in a 256-entry table, or
     * returns null with status 1 if fewer than 3 * ncolors bytes arrive.
     */
    private int[] readColorTable(int ncolors) {

        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;

        try {
            int count;
            // read may return fewer bytes than requested, so this loops until the table bytes are
            // complete or the stream ends.
            while (n < nbytes && (count = input.read(c, n, nbytes - n)) > 0)
                n += count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = 1;
        } else {
            // Always 256 entries, so any byte index is in range; entries past ncolors stay 0,
            // which readImage treats as transparent.
            tab = new int[256];
            int i, j;
            j = 0;
            for (i = 0; i < ncolors; i++) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                // Example: the bytes 0x12 0x34 0x56 give 0xFF123456, fully opaque.
                tab[i] = r << 16 | 0xFF000000 | g << 8 | b;
            }
        }

        return tab;
    }

    /**
     * Returns -1 at end of stream without setting status; only an exception marks an error, and
     * then 0 is returned.
     */
    private int readByte() {
        int curByte = 0;
        try {
            curByte = input.read();
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * Reads a length byte and then that many bytes into block, returning the count read; a length
     * of 0 or end of stream gives 0, and a short read sets status 1.
     */
    private int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = input.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    private void readContents() {
        // read GIF file content blocks
        boolean done = false;

        // Each pass reads one introducer byte: 0x2C starts an image, 0x21 an extension, 0x3B ends
        // the stream.
        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {

                case 0x2C: // image separator
                    readImage();
                    break;

                case 0x21: // extension
                    int tempBlockSize;
                    tempBlockSize = readByte();
                    switch (tempBlockSize) {

                        case 0xf9: // graphics control extension
                            readByte();
                            int packed = readByte();
                            // Disposal is bits 2 to 4 and transparency is bit 0; for example,
                            // packed 0x09 gives disposal 2 with transparency on.
                            disposalCode = (packed & 0x1c) >> 2; // disposal method
                            if (disposalCode == 0) {
                                disposalCode = 1; // elect to keep old image if discretionary
                            }
                            transparency = (packed & 1) != 0;
                            // The stored value counts hundredths of a second, so 5 becomes 50 ms.
                            delay = readShort() * 10; // delay x 10 ms
                            transparentIndex = readByte();
                            readByte();
                            break;

                        case 0xff: // application extension

                            // The first sub-block holds the 11-byte application identifier that is
                            // checked below.
                            readBlock();
                            String app = "";

                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }

                            // Only this identifier's sub-blocks are parsed, for the loop count;
                            // every other extension is skipped sub-block by sub-block.
                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else {
                                skipBlock(); // don't care
                            }

                            break;

                        case 0xfe:
                            skipBlock();
                            break;

                        case 0x01:
                            skipBlock();
                            break;

                        default:
                            skipBlock();
                    }
                    break;

                case 0x3b: // terminator
                    done = true;
                    break;

                default:
                    // Any other byte, including -1 at end of stream, stops the loop with status 1.
                    status = 1;
            }
        }
    }

    private void readHeader() {
        // Six bytes of signature and version are read; only the leading GIF is checked.
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }
        readLSD();
        if (globalColorTableFlag && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            // The background comes from the global table only when its index lies inside that
            // table.
            if (globalColorTable != null && backgroundIndex >= 0 && backgroundIndex < globalColorTable.length) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }


    /**
     * Parses one image descriptor, decodes its pixels, composes the full-canvas frame from the
     * previous one, stores it, then rolls the current state into the last* fields.
     */
    private void readImage() {
        frameX = readShort();
        frameY = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        int packed = readByte();
        localColorTableFlag = (packed & 0x80) != 0;
        // Bit 7 flags a local table, bit 6 interlace, and the low three bits give the size; for
        // example, packed 0x82 gives a local table of 2^3 = 8 colors.
        localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        interlace = (packed & 0x40) != 0;

        if (localColorTableFlag) {
            localColorTable = readColorTable(localColorTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // Without a local table, a background index equal to the transparent index makes the
            // background transparent.
            if (backgroundIndex == transparentIndex) {
                backgroundColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = 1; // no color table defined
        } else if (transparency && (transparentIndex < 0 || transparentIndex >= activeColorTable.length)) {
            status = 1;
        }

        // Rejects empty canvases, negative frame geometry, and sizes whose pixel count would
        // overflow an int array length.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE
                || frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
                || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
            status = 1;
        }

        if (hasError()) {
            return;
        }

        int save = 0;
        // The transparent entry is zeroed for this frame only, so the copy loop below skips those
        // pixels; the original color is restored once the frame is stored.
        if (transparency) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0; // set transparent color if specified
        }

        if (hasError()) {
            return;
        }

        decodePixels();

        // Consumes any data sub-blocks left after decoding and the terminating zero-length block.
        skipBlock();
        if (hasError()) {
            return;
        }

        frameCount++;
        currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444); // create new image to receive frame data

        // Full-canvas buffer; it stays all zero, that is transparent, when no previous frame
        // applies.
        int[] dest = new int[width * height];

        // lastDisposal 1 keeps the previous canvas, 2 keeps it but clears the previous frame's
        // rectangle, and 3 restores the frame before last; 0 starts from a blank canvas.
        if (lastDisposal > 0) {
            if (lastDisposal == 3) { // use image before last
                // frameCount already counts this frame, so while the fourth frame is decoded n is
                // 2 and getFrame(1) returns the second frame; for the second frame n is 0 and the
                // canvas starts blank.
                int n = frameCount - 2;
                if (n > 0) {
                    previousFrame = getFrame(n - 1);
                } else {
                    previousFrame = null;
                }
            }
            if (previousFrame != null) {
                previousFrame.getPixels(dest, 0, width, 0, 0, width, height);
                if (lastDisposal == 2) {

                    int c = 0;
                    // The cleared area becomes transparent when this frame uses transparency,
                    // otherwise it takes the last background color.
                    if (!transparency) {
                        c = lastBackgroundColor;
                    }
                    for (int i = 0; i < lastHeight; i++) {
                        int y = lastY + i;
                        if (y >= height) {
                            break;
                        }
                        int n1 = y * width + lastX;
                        // Clips each row to the canvas: with width 100, lastX 90 and lastWidth 20,
                        // only 10 pixels per row are cleared.
                        int n2 = Math.min(n1 + lastWidth, (y + 1) * width);
                        for (int k = n1; k < n2; k++) {
                            dest[k] = c;
                        }
                    }
                }
            }
        }

        // Interlaced frames store rows in four passes: every 8th row from 0, every 8th from 4,
        // every 4th from 2 and every 2nd from 1; with frameHeight 10 the order is
        // 0,8,4,2,6,1,3,5,7,9.
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlace) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                    }
                }

                line = iline;
                iline += inc;
            }
            // Source row i lands on canvas row line; rows below the canvas are skipped.
            line += frameY;
            if (line < height) {
                int k = line * width;
                int dx = k + frameX; // start of line in dest
                int dlim = dx + frameWidth; // end of dest line
                // Clamps to the end of the canvas row: with width 100, frameX 80 and frameWidth 40
                // only 20 pixels are drawn, and sx restarts at the next source row anyway.
                if (width + k < dlim) {
                    dlim = k + width; // past dest edge
                }
                int sx = i * frameWidth; // start of line in source
                while (dx < dlim) {
                    // map color and insert in destination
                    int index = pixelIndices[sx++] & 0xff;
                    int c = activeColorTable[index];
                    // Zero entries, meaning the transparent index and unused table slots, leave
                    // the underlying canvas pixel unchanged.
                    if (c != 0) {
                        dest[dx] = c;
                    }
                    dx++;
                }
            }
        }

        // The composed canvas replaces the blank bitmap created above and becomes this frame's
        // image.
        currentImage = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);

        frames.addElement(new GifFrame(currentImage, delay));

        if (transparency) {
            activeColorTable[transparentIndex] = save;
        }
        // These values describe this frame to the next readImage call. Resetting the control
        // fields gives a frame without its own extension disposal 0, no transparency and zero
        // delay.
        lastDisposal = disposalCode;
        lastX = frameX;
        lastY = frameY;
        lastWidth = frameWidth;
        lastHeight = frameHeight;
        previousFrame = currentImage;
        lastBackgroundColor = backgroundColor;
        disposalCode = 0;
        transparency = false;
        delay = 0;
        localColorTable = null;
    }

    private void readLSD() {
        // logical screen size
        width = readShort();
        height = readShort();
        // packed fields
        int packed = readByte();
        globalColorTableFlag = (packed & 0x80) != 0; // 1 : global color table flag
        // The low three bits n give 2^(n+1) colors; for example, packed 0xF7 gives 2 << 7 = 256.
        globalColorTableSize = 2 << (packed & 7);
        backgroundIndex = readByte();
        pixelAspect = readByte();
    }


    /**
     * Reads sub-blocks until a zero-length one. A sub-block whose first byte is 1 carries the loop
     * count as a little-endian 16-bit value; for example, 01 03 00 gives 3.
     */
    private void readNetscapeExtension() {
        do {
            readBlock();
            if (block[0] == 1) {
                int b1 = block[1] & 0xff;
                int b2 = block[2] & 0xff;
                loopCount = b1 | b2 << 8;
            }
        } while (blockSize > 0 && !hasError());
    }

    /**
     * Example: the bytes 0x2C 0x01 give 300. At end of stream both reads return -1, the result is
     * -1, and readImage's negative checks reject it.
     */
    private int readShort() {
        // read 16-bit value, LSB first
        return readByte() | readByte() << 8;
    }

    private void skipBlock() {

        do {
            readBlock();
        } while (blockSize > 0 && !hasError());
    }

    public final int getFrameCount() {
        return frameCount;
    }

    /**
     * Returns frame n's delay in ms, or -1 when n is out of range; it uses the delay field to hold
     * the result.
     */
    public final int getDelay(int n) {
        delay = -1;
        if ((n >= 0) && (n < frameCount)) {
            GifFrame f = frames.elementAt(n);
            delay = f.delay;
        }
        return delay;
    }

    public final int read(InputStream is) {

        init();
        // A null stream gives status 2 without any parsing.
        if (is != null) {
            input = is;
            readHeader();
            if (!hasError()) {
                readContents();
                if (frameCount < 0) {
                    status = 1;
                }
            }
        } else {
            status = 2;
        }
        // The stream is closed in every case; with a null stream the call throws, and the empty
        // catch absorbs the exception.
        try {
            is.close();
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Resets status, frame count, frame list and color tables; loopCount, the last* fields,
     * lastDisposal and previousFrame keep their values from any earlier read.
     */
    private void init() {
        status = 0;
        frameCount = 0;
        frames = new Vector<GifFrame>();
        globalColorTable = null;
        localColorTable = null;
    }

    public final int getLoopCount() {
        return loopCount;
    }

    /**
     * n is taken modulo frameCount, so an index wraps: with 5 frames, 7 returns frame 2. Returns
     * null when no frame was decoded.
     */
    public final Bitmap getFrame(int n) {
        Bitmap im = null;
        if (frameCount > 0) {
            GifFrame frame = frames.elementAt(n % frameCount);
            im = frame.bitmap;
        }
        return im;
    }

    // LZW decoding of the current frame into pixelIndices
    protected void decodePixels() {
        // Decodes the frame's LZW data sub-blocks into frameWidth * frameHeight palette indices in
        // pixelIndices.
        int pixelCount = frameWidth * frameHeight;
        if (pixelIndices == null || pixelIndices.length < pixelCount) {
            pixelIndices = new byte[pixelCount]; // allocate new pixel array
        }
        if (prefixTable == null)
            prefixTable = new short[4096];
        short[] prefix = prefixTable;
        if (suffixTable == null)
            suffixTable = new byte[4096];
        byte[] suffix = suffixTable;
        if (pixelStack == null)
            pixelStack = new byte[4097];
        // pixelStack holds one decoded string in reverse order until its pixels are emitted.
        byte[] pixelStack = this.pixelStack;

        // The minimum code size must be 0 to 11, so codes stay within 12 bits.
        int dataSize = readByte();
        if (dataSize < 0 || dataSize > 11) {
            status = 1;
            return;
        }
        // Example: dataSize 8 gives clear code 256, end code 257, first free entry 258, and 9-bit
        // codes masked with 511.
        int clearCode = 1 << dataSize;
        int ending = clearCode + 1;
        int available = clearCode + 2;
        int old = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;

        // The root entries map each code below the clear code to itself as a single pixel.
        for (int code = 0; code < clearCode; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        // Decode GIF pixel stream.
        int datum = 0;
        // datum is a bit buffer filled least significant bit first; bits counts its valid bits,
        // and count the bytes left in block.
        int bits = 0;
        int count = 0;
        int first = 0;
        int pixelIndex = 0;
        int topPixel = 0;
        int blockPosition = 0;

        while (pixelIndex < pixelCount) {
            if (topPixel == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readBlock();
                        // No more data sub-blocks: decoding ends, and the fill loop below sets the
                        // rest to index 0.
                        if (count <= 0) {
                            break;
                        }
                        blockPosition = 0;
                    }
                    // Get the next byte in the stream
                    datum += (block[blockPosition] & 0xff) << bits;
                    bits += 8;
                    blockPosition++;
                    count--;
                    continue;
                }
                // Get the next code
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;

                // The end code, or any code beyond the next free entry, stops decoding.
                if ((code > available) || (code == ending)) {
                    break;
                }
                // A clear code restores the initial code size and drops every entry past the root
                // entries.
                if (code == clearCode) {
                    codeSize = dataSize + 1;// Reset codeSize, codeMask
                    codeMask = (1 << codeSize) - 1;
                    available = clearCode + 2;
                    old = -1;
                    continue;
                }
                // The first code after a clear is emitted as its suffix without adding a
                // dictionary entry, and it seeds old and first.
                if (old == -1) {
                    pixelStack[topPixel++] = suffix[code];
                    old = code;
                    first = code;
                    continue;
                }

                int inCode = code;
                // A code equal to the next free entry is not in the table yet: its string is old's
                // string followed by old's first pixel, so that pixel is pushed and old is
                // expanded instead.
                if (code == available) {
                    pixelStack[topPixel++] = (byte) first;
                    code = old;
                }
                // Walks the prefix chain down to a root and pushes suffixes; the stack is popped
                // later, so the pixels come out in order.
                while (code > clearCode) {
                    pixelStack[topPixel++] = suffix[code];
                    code = prefix[code];
                }

                first = suffix[code] & 0xff;

                // Once 4096 entries exist, decoding stops and the remaining pixels are
                // zero-filled.
                if (available >= 4096) {
                    break;
                }
                pixelStack[topPixel++] = (byte) first;
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                // When the next free entry reaches a power of two, the code widens by one bit:
                // mask 511 with available 512 gives 10-bit codes with mask 1023. Growth stops
                // below 4096, so codes never pass 12 bits.
                if (((available & codeMask) == 0) && (available < 4096)) {
                    codeSize++;
                    codeMask += available;
                }
                old = inCode;
            }

            // Emits one pixel per outer pass; while the stack is non-empty, no new code is read.
            topPixel--;
            pixelIndices[pixelIndex++] = pixelStack[topPixel];
        }

        for (int i = pixelIndex; i < pixelCount; i++) {
            pixelIndices[i] = 0; // clear missing pixels
        }
    }
}
