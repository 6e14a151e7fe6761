package app.quantize;

/**
 * Neural-network colour quantizer that reduces RGB pixel data to a 256-entry palette.
 */
class ColorQuantizer {
    protected int decayDivisor;
    protected int length;
    protected byte[] pixels;
    protected int sampleFactor;
    protected int[][] network;
    protected int[] netIndex = new int[256];
    protected int[] bias = new int[256];
    protected int[] freq = new int[256];
    protected int[] radPow = new int[32];

    public ColorQuantizer(byte[] pixels, int length, int sampleFactor) {
        this.pixels = pixels;
        this.length = length;
        this.sampleFactor = sampleFactor;
        this.network = new int[256][];
        for (int i = 0; i < 256; i++) {
            this.network[i] = new int[4];
            int[] w = this.network[i];
            // Entries start spread evenly along the grey diagonal, with colours held at 4 extra
            // fraction bits (pixel bytes are shifted left by 4 in learn); e.g. i=128 gives
            // (128<<12)/256 = 2048 = 128<<4.
            int cell = (i << 12) / 256;
            w[2] = cell;
            w[1] = cell;
            w[0] = cell;
            // Every entry starts with an equal frequency share and zero bias, so the first winners
            // are picked by distance alone.
            this.freq[i] = 256;
            this.bias[i] = 0;
        }
    }

    /**
     * Pulls entries within radius of the winner, on both sides, toward the colour. lo and hi are
     * exclusive bounds clamped to -1 and 256 so only indices 0..255 are touched. Strength
     * radPow[m] falls with distance m; m stays below radius, which never exceeds 32.
     */
    protected void updateNeighbours(int radius, int distance, int r, int g, int b) {
        int lo = distance - radius;
        if (lo < -1) {
            lo = -1;
        }
        int hi = distance + radius;
        if (hi > 256) {
            hi = 256;
        }
        int i = distance + 1;
        int j = distance - 1;
        int m = 1;
        while (i < hi || j > lo) {
            int[] rad = this.radPow;
            int val = rad[m];
            m++;
            if (i < hi) {
                int[][] w = this.network;
                int p = i;
                i++;
                int[] n = w[p];
                try {
                    // radPow values are at most alpha*256 = 262144 (2^18), so val/262144 is the
                    // fraction of the gap closed, never above 1.
                    n[0] = n[0] - ((val * (n[0] - r)) / 262144);
                    n[1] = n[1] - ((val * (n[1] - g)) / 262144);
                    n[2] = n[2] - ((val * (n[2] - b)) / 262144);
                } catch (Exception e) {
                }
            }
            if (j > lo) {
                int[][] w2 = this.network;
                int p2 = j;
                j--;
                int[] n2 = w2[p2];
                try {
                    n2[0] = n2[0] - ((val * (n2[0] - r)) / 262144);
                    n2[1] = n2[1] - ((val * (n2[1] - g)) / 262144);
                    n2[2] = n2[2] - ((val * (n2[2] - b)) / 262144);
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * i is the learning rate and val the entry index; i/1024 of the gap is closed, so the starting
     * rate 1024 copies the colour exactly.
     */
    protected void updateSingle(int i, int val, int r, int g, int b) {
        int[] iArr = this.network[val];
        iArr[0] = iArr[0] - ((i * (iArr[0] - r)) / 1024);
        iArr[1] = iArr[1] - ((i * (iArr[1] - g)) / 1024);
        iArr[2] = iArr[2] - ((i * (iArr[2] - b)) / 1024);
    }

    /**
     * Needs network[i][3] to hold each entry's index from unbiasNetwork, so the palette comes out
     * in that order even after buildNetIndex has sorted the entries. Output is 256 RGB triples in
     * 768 bytes.
     */
    public byte[] getColormap() {
        byte[] map = new byte[768];
        int[] index = new int[256];
        for (int i = 0; i < 256; i++) {
            index[this.network[i][3]] = i;
        }
        int k = 0;
        for (int i2 = 0; i2 < 256; i2++) {
            int j = index[i2];
            int k2 = k + 1;
            map[k] = (byte) this.network[j][0];
            k = k2 + 1;
            map[k2] = (byte) this.network[j][1];
            map[k] = (byte) this.network[j][2];
            k++;
        }
        return map;
    }

    /**
     * Uses Manhattan distance. Returns the entry closest after bias (bestpos), but frequency and
     * bias are credited to the plain nearest entry (bestbiasid). Every entry loses 1/1024 of freq
     * per call and gains bias. The nearest gets +64 freq and -65536 bias, so entries that win
     * often lose ground and palette use spreads out.
     */
    protected int findWinner(int r, int g, int b) {
        int bestd = 2147483647;
        int bd = Integer.MAX_VALUE;
        int bestbiasid = -1;
        int bestpos = -1;
        for (int i = 0; i < 256; i++) {
            int[] n = this.network[i];
            int dist = n[0] - r;
            if (dist < 0) {
                dist = -dist;
            }
            int a = n[1] - g;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            int a2 = n[2] - b;
            if (a2 < 0) {
                a2 = -a2;
            }
            int dist2 = dist + a2;
            if (dist2 < bestd) {
                bestd = dist2;
                bestbiasid = i;
            }
            // bias>>12 brings bias into the same units as the colour distance.
            int biasdist = dist2 - (this.bias[i] >> 12);
            if (biasdist < bd) {
                bd = biasdist;
                bestpos = i;
            }
            int betafreq = this.freq[i] >> 10;
            int[] iArr = this.freq;
            iArr[i] = iArr[i] - betafreq;
            int[] iArr2 = this.bias;
            iArr2[i] = iArr2[i] + (betafreq << 10);
        }
        int[] iArr3 = this.freq;
        iArr3[bestbiasid] = iArr3[bestbiasid] + 64;
        int[] iArr4 = this.bias;
        iArr4[bestbiasid] = iArr4[bestbiasid] - 65536;
        return bestpos;
    }

    /**
     * Selection-sorts entries by green, swapping all four fields so index 3 follows its colour.
     * netIndex[g] is the search start for green g: the midpoint of the entries with that green, or
     * the next entry when none has it. Needs greens in 0..255 (after unbiasNetwork).
     */
    public void buildNetIndex() {
        int previouscol = 0;
        int smallpos = 0;
        for (int i = 0; i < 256; i++) {
            int[] p = this.network[i];
            int smallval = p[1];
            int smallpos2 = i;
            for (int j = i + 1; j < 256; j++) {
                int[] q = this.network[j];
                if (q[1] < smallval) {
                    smallpos2 = j;
                    smallval = q[1];
                }
            }
            int[] q2 = this.network[smallpos2];
            if (i != smallpos2) {
                int j2 = q2[0];
                q2[0] = p[0];
                p[0] = j2;
                int j3 = q2[1];
                q2[1] = p[1];
                p[1] = j3;
                int j4 = q2[2];
                q2[2] = p[2];
                p[2] = j4;
                int j5 = q2[3];
                q2[3] = p[3];
                p[3] = j5;
            }
            if (smallval != previouscol) {
                this.netIndex[previouscol] = (smallpos + i) >> 1;
                for (int j6 = previouscol + 1; j6 < smallval; j6++) {
                    this.netIndex[j6] = i;
                }
                previouscol = smallval;
                smallpos = i;
            }
        }
        // The last green seen and every higher green point at the top end of the table.
        this.netIndex[previouscol] = (smallpos + 255) >> 1;
        for (int j7 = previouscol + 1; j7 < 256; j7++) {
            this.netIndex[j7] = 255;
        }
    }

    /**
     * Inputs under 1509 bytes (3*503) are sampled in full. E.g. length 300000 with factor 10 gives
     * 10000 samples and delta 100, so rates decay 100 times.
     */
    public void learn() {
        int lengthCount = this.length;
        if (lengthCount < 1509) {
            this.sampleFactor = 1;
        }
        // Factor 1 gives divisor 30, factor 10 gives 33: coarser sampling slows the decay of
        // alpha.
        this.decayDivisor = 30 + ((this.sampleFactor - 1) / 3);
        byte[] p = this.pixels;
        int samplepixels = lengthCount / (this.sampleFactor * 3);
        int delta = samplepixels / 100;
        int alpha = 1024;
        // 2048 = 32<<6, so rad = radius>>6 starts at 32, matching the size of radPow.
        int radius = 2048;
        int rad = 32;
        for (int i = 0; i < 32; i++) {
            // radPow[i] = alpha*((1024 - i*i)*256/1024); i=0 gives 262144, i=16 gives 196608.
            this.radPow[i] = alpha * ((((rad * rad) - (i * i)) * 256) / (rad * rad));
        }
        // stride through the pixel data so that the samples are spread over the whole image
        int step;
        int len = this.length;
        // Each step is 3 times a prime (499, 491, 487, 503), so it stays on pixel boundaries. It
        // is used only when the length is not a multiple of that prime, so wrapping around reaches
        // different pixels.
        if (len < 1509) {
            step = 3;
        } else if ((len % 499) != 0) {
            step = 1497;
        } else if ((len % 491) != 0) {
            step = 1473;
        } else if ((len % 487) != 0) {
            step = 1461;
        } else {
            step = 1509;
        }
        int sampled = 0;
        int pix = 0;
        while (sampled < samplepixels) {
            int r = (p[pix + 0] & 255) << 4;
            int g = (p[pix + 1] & 255) << 4;
            int b = (p[pix + 2] & 255) << 4;
            int j = findWinner(r, g, b);
            updateSingle(alpha, j, r, g, b);
            if (rad != 0) {
                updateNeighbours(rad, j, r, g, b);
            }
            pix += step;
            if (pix >= lengthCount) {
                // Wrapping by length keeps pix on a pixel boundary only when length is a multiple
                // of 3.
                pix -= this.length;
            }
            sampled++;
            // Under 100 samples delta is 0; forcing 1 avoids modulo by zero and decays after every
            // sample.
            if (delta == 0) {
                delta = 1;
            }
            if (sampled % delta == 0) {
                alpha -= alpha / decayDivisor;
                radius -= radius / 30;
                rad = radius >> 6;
                // A radius of 1 or less turns neighbour updates off for the rest of the run.
                if (rad <= 1) {
                    rad = 0;
                }
                for (int k = 0; k < rad; k++) {
                    int radSquared = rad * rad;
                    // Divides before multiplying by alpha, unlike the first fill; once the radius
                    // shrinks, only entries below rad are refreshed.
                    this.radPow[k] = (radSquared - (k * k)) * 256 / radSquared * alpha;
                }
            }
        }
    }

    /**
     * Needs buildNetIndex first; g must be 0..255. Searches outward from netIndex[g] both ways.
     * Each side stops once the green difference alone reaches the best distance, since entries are
     * sorted by green. 1000 exceeds the largest distance, 765, so some entry is always found.
     * Returns the palette index held in p[3].
     */
    public int indexOf(int r, int g, int b) {
        int bestd = 1000;
        int best = -1;
        int i = this.netIndex[g];
        int j = i - 1;
        while (true) {
            int dist = 256;
            if (i >= 256 && j < 0) {
                return best;
            }
            if (i < 256) {
                int[] p = this.network[i];
                int dist2 = p[1] - g;
                if (dist2 >= bestd) {
                    // Setting i to 256 ends the upward search.
                    i = dist;
                } else {
                    i++;
                    if (dist2 < 0) {
                        dist2 = -dist2;
                    }
                    int a = p[0] - r;
                    if (a < 0) {
                        a = -a;
                    }
                    int dist3 = dist2 + a;
                    if (dist3 < bestd) {
                        int a2 = p[2] - b;
                        if (a2 < 0) {
                            a2 = -a2;
                        }
                        int dist4 = dist3 + a2;
                        if (dist4 < bestd) {
                            bestd = dist4;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p2 = this.network[j];
                int dist5 = g - p2[1];
                if (dist5 >= bestd) {
                    j = -1;
                } else {
                    j--;
                    if (dist5 < 0) {
                        dist5 = -dist5;
                    }
                    int a3 = p2[0] - r;
                    if (a3 < 0) {
                        a3 = -a3;
                    }
                    int dist6 = dist5 + a3;
                    if (dist6 < bestd) {
                        int a4 = p2[2] - b;
                        if (a4 < 0) {
                            a4 = -a4;
                        }
                        int dist7 = dist6 + a4;
                        if (dist7 < bestd) {
                            bestd = dist7;
                            best = p2[3];
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: unbiasNetwork sets the index tags and the 8-bit range that buildNetIndex and
     * getColormap rely on.
     */
    public byte[] buildColormap() {
        learn();
        unbiasNetwork();
        buildNetIndex();
        return getColormap();
    }

    public void unbiasNetwork() {
        for (int j = 0; j < 256; j++) {
            int[] iArr = this.network[j];
            // Drops the 4 fraction bits to return to the 8-bit range.
            iArr[0] = iArr[0] >> 4;
            int[] iArr2 = this.network[j];
            iArr2[1] = iArr2[1] >> 4;
            int[] iArr3 = this.network[j];
            iArr3[2] = iArr3[2] >> 4;
            this.network[j][3] = j;
        }
    }
}
