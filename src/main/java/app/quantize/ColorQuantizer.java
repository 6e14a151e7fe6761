/*
 * Builds a 256-colour palette from packed r, g, b bytes by training 256 entries, each {r, g, b,
 * tag}, toward sampled pixels. buildColormap runs learn, unbiasNetwork, buildNetIndex and
 * getColormap in that order. Learning works at four extra bits of precision, and unbiasing shifts
 * back to 0..255 and tags each entry with its position. Sorting by green then builds the lookup
 * table, and the colormap is written in tag order. indexOf needs the sorted network and netIndex.
 * Each findWinner call changes freq and bias, so results depend on sample order.
 */
package app.quantize;

/**
 * Neural-network colour quantizer that reduces RGB pixel data to a 256-entry palette.
 */
class ColorQuantizer {
    /**
     * Set by learn; each decay step removes alpha/decayDivisor from alpha, so a larger sample
     * factor decays the learning rate more slowly.
     */
    protected int decayDivisor;
    protected int length;
    protected byte[] pixels;
    protected int sampleFactor;
    /**
     * 256 entries of {r, g, b, tag}; colours stay scaled by 16 until unbiasNetwork.
     */
    protected int[][] network;
    protected int[] netIndex = new int[256];
    protected int[] bias = new int[256];
    protected int[] freq = new int[256];
    /**
     * Neighbour update strengths by distance from the winner, at most 262144 at distance 0 and
     * falling with the square of the distance.
     */
    protected int[] radPow = new int[32];

    public ColorQuantizer(byte[] pixels, int length, int sampleFactor) {
        this.pixels = pixels;
        this.length = length;
        this.sampleFactor = sampleFactor;
        this.network = new int[256][];
        for (int i = 0; i < 256; i++) {
            this.network[i] = new int[4];
            int[] entry = this.network[i];
            // (i << 12) / 256 equals i * 16, so entries start on the grey diagonal at the scaled
            // precision; entry 100 starts at 1600, which unbiases to grey 100.
            int cell = (i << 12) / 256;
            entry[2] = cell;
            entry[1] = cell;
            entry[0] = cell;
            this.freq[i] = 256;
            this.bias[i] = 0;
        }
    }

    /**
     * Pulls the entries on both sides of the winner, but not the winner itself, toward the colour,
     * with strength radPow[m] at distance m. lo and hi are exclusive bounds clamped to -1 and 256,
     * so only indices 0 to 255 are touched.
     */
    protected void updateNeighbours(int radius, int winner, int r, int g, int b) {
        int lo = winner - radius;
        if (lo < -1) {
            lo = -1;
        }
        int hi = winner + radius;
        if (hi > 256) {
            hi = 256;
        }
        int up = winner + 1;
        int down = winner - 1;
        int m = 1;
        while (up < hi || down > lo) {
            int strength = this.radPow[m];
            m++;
            if (up < hi) {
                int index = up;
                up++;
                int[] entry = this.network[index];
                try {
                    // radPow values are at most alpha*256 = 262144 (2^18), so strength/262144 is
                    // the fraction of the gap closed, never above 1.
                    entry[0] = entry[0] - ((strength * (entry[0] - r)) / 262144);
                    entry[1] = entry[1] - ((strength * (entry[1] - g)) / 262144);
                    entry[2] = entry[2] - ((strength * (entry[2] - b)) / 262144);
                } catch (Exception e) {
                }
            }
            if (down > lo) {
                int index = down;
                down--;
                int[] entry = this.network[index];
                try {
                    entry[0] = entry[0] - ((strength * (entry[0] - r)) / 262144);
                    entry[1] = entry[1] - ((strength * (entry[1] - g)) / 262144);
                    entry[2] = entry[2] - ((strength * (entry[2] - b)) / 262144);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * alpha is the learning rate and index the entry index; alpha/1024 of the gap is closed, so
     * the starting rate 1024 copies the colour exactly.
     */
    protected void updateSingle(int alpha, int index, int r, int g, int b) {
        int[] entry = this.network[index];
        // Example: alpha 512, entry 1600 and colour 800 give 1600 - 512 * 800 / 1024 = 1200,
        // halfway to the colour.
        entry[0] = entry[0] - ((alpha * (entry[0] - r)) / 1024);
        entry[1] = entry[1] - ((alpha * (entry[1] - g)) / 1024);
        entry[2] = entry[2] - ((alpha * (entry[2] - b)) / 1024);
    }

    /**
     * Needs unbiasNetwork first, so that channels are 0..255 and tags are set. index inverts the
     * tags, so the 768 bytes are written as r, g, b triples in tag order, not in sorted order.
     */
    public byte[] getColormap() {
        byte[] map = new byte[768];
        int[] index = new int[256];
        for (int i = 0; i < 256; i++) {
            index[this.network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int entry = index[i];
            int k2 = k + 1;
            map[k] = (byte) this.network[entry][0];
            k = k2 + 1;
            map[k2] = (byte) this.network[entry][1];
            map[k] = (byte) this.network[entry][2];
            k++;
        }
        return map;
    }

    /**
     * Uses Manhattan distance. Returns the entry closest after bias (winner), but frequency and
     * bias are credited to the plain nearest entry (nearest). Every entry loses 1/1024 of freq
     * per call and gains bias. The nearest gets +64 freq and -65536 bias, so entries that win
     * often lose ground and palette use spreads out.
     */
    protected int findWinner(int r, int g, int b) {
        int bestd = Integer.MAX_VALUE;
        int bestBiasDist = Integer.MAX_VALUE;
        int nearest = -1;
        int winner = -1;
        for (int i = 0; i < 256; i++) {
            int[] n = this.network[i];
            int dist = n[0] - r;
            if (dist < 0) {
                dist = -dist;
            }
            int greenDiff = n[1] - g;
            if (greenDiff < 0) {
                greenDiff = -greenDiff;
            }
            dist += greenDiff;
            int blueDiff = n[2] - b;
            if (blueDiff < 0) {
                blueDiff = -blueDiff;
            }
            int totalDist = dist + blueDiff;
            if (totalDist < bestd) {
                bestd = totalDist;
                nearest = i;
            }
            // bias >> 12 scales bias into distance units; an entry with bias -65536 looks 16
            // farther away.
            int biasdist = totalDist - (this.bias[i] >> 12);
            if (biasdist < bestBiasDist) {
                bestBiasDist = biasdist;
                winner = i;
            }
            // freq >> 10 is a 1/1024 share. With the starting freq of 256 this share is 0, so freq
            // only decays once it reaches 1024. Example: freq 2048 gives 2, so freq becomes 2046
            // and bias rises by 2048.
            int betafreq = this.freq[i] >> 10;
            this.freq[i] = this.freq[i] - betafreq;
            this.bias[i] = this.bias[i] + (betafreq << 10);
        }
        this.freq[nearest] = this.freq[nearest] + 64;
        this.bias[nearest] = this.bias[nearest] - 65536;
        return winner;
    }

    /**
     * Selection-sorts the network by green, swapping whole entries with their tags, and maps each
     * green value in netIndex to a starting position. Green must be 0..255, so this runs after
     * unbiasNetwork.
     */
    public void buildNetIndex() {
        int previouscol = 0;
        int startpos = 0;
        for (int i = 0; i < 256; i++) {
            int[] p = this.network[i];
            int smallval = p[1];
            int smallpos = i;
            for (int j = i + 1; j < 256; j++) {
                int[] q = this.network[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1];
                }
            }
            int[] smallest = this.network[smallpos];
            if (i != smallpos) {
                int red = smallest[0];
                smallest[0] = p[0];
                p[0] = red;
                int green = smallest[1];
                smallest[1] = p[1];
                p[1] = green;
                int blue = smallest[2];
                smallest[2] = p[2];
                p[2] = blue;
                int tag = smallest[3];
                smallest[3] = p[3];
                p[3] = tag;
            }
            // A new green value closes the previous run. If entries 10 to 13 have green 40 and
            // entry 14 has 42, netIndex[40] = (10 + 14) >> 1 = 12 and netIndex[41] = 14.
            if (smallval != previouscol) {
                this.netIndex[previouscol] = (startpos + i) >> 1;
                for (int col = previouscol + 1; col < smallval; col++) {
                    this.netIndex[col] = i;
                }
                previouscol = smallval;
                startpos = i;
            }
        }
        this.netIndex[previouscol] = (startpos + 255) >> 1;
        for (int col = previouscol + 1; col < 256; col++) {
            this.netIndex[col] = 255;
        }
    }

    public void learn() {
        int lengthCount = this.length;
        // Below 1509 bytes the sample factor is forced to 1, so as many samples are taken as there
        // are pixels.
        if (lengthCount < 1509) {
            this.sampleFactor = 1;
        }
        // Example: sample factor 10 gives decayDivisor 33, and 300000 bytes give 10000 samples
        // with a decay step every 100.
        this.decayDivisor = 30 + ((this.sampleFactor - 1) / 3);
        byte[] p = this.pixels;
        int samplepixels = lengthCount / (this.sampleFactor * 3);
        int delta = samplepixels / 100;
        int alpha = 1024;
        int radius = 2048;
        int rad = 32;
        for (int i = 0; i < 32; i++) {
            this.radPow[i] = alpha * ((((rad * rad) - (i * i)) * 256) / (rad * rad));
        }
        // stride through the pixel data so that the samples are spread over the whole image
        int step;
        int len = this.length;
        // Each stride is three times a prime (1497 = 3 * 499, 1473 = 3 * 491, 1461 = 3 * 487, 1509
        // = 3 * 503), so it moves whole pixels. The code takes the first stride whose prime does
        // not divide the length, or else 1509.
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
            // Samples are shifted left 4 to match the network's scaled precision.
            int r = (p[pix + 0] & 255) << 4;
            int g = (p[pix + 1] & 255) << 4;
            int b = (p[pix + 2] & 255) << 4;
            int winner = findWinner(r, g, b);
            updateSingle(alpha, winner, r, g, b);
            if (rad != 0) {
                updateNeighbours(rad, winner, r, g, b);
            }
            pix += step;
            if (pix >= lengthCount) {
                pix -= this.length;
            }
            sampled++;
            // With fewer than 100 samples delta is 0; forcing it to 1 avoids a division by zero in
            // the modulo and decays after every sample.
            if (delta == 0) {
                delta = 1;
            }
            if (sampled % delta == 0) {
                // Each decay step cuts alpha by 1/decayDivisor and radius by 1/30; radius 2048
                // becomes 1980, giving rad 30. Once rad drops to 1 or below, neighbour updates
                // stop.
                alpha -= alpha / decayDivisor;
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1) {
                    rad = 0;
                }
                for (int k = 0; k < rad; k++) {
                    int radSquared = rad * rad;
                    this.radPow[k] = (radSquared - (k * k)) * 256 / radSquared * alpha;
                }
            }
        }
    }

    /**
     * Needs buildNetIndex first; g must be 0..255. Searches outward from netIndex[g] both ways.
     * Each side stops once the green difference alone reaches the best distance, since entries are
     * sorted by green. 1000 exceeds the largest distance, 765, so some entry is always found.
     * Returns the palette index held in entry[3].
     */
    public int indexOf(int r, int g, int b) {
        int bestd = 1000;
        int best = -1;
        int up = this.netIndex[g];
        int down = up - 1;
        while (true) {
            int netSize = 256;
            if (up >= 256 && down < 0) {
                return best;
            }
            if (up < 256) {
                int[] entry = this.network[up];
                int greenDist = entry[1] - g;
                if (greenDist >= bestd) {
                    // An up index of 256 ends the upward search.
                    up = netSize;
                } else {
                    up++;
                    if (greenDist < 0) {
                        greenDist = -greenDist;
                    }
                    int redDiff = entry[0] - r;
                    if (redDiff < 0) {
                        redDiff = -redDiff;
                    }
                    int partialDist = greenDist + redDiff;
                    // Blue is added only while green plus red is still below the best distance.
                    if (partialDist < bestd) {
                        int blueDiff = entry[2] - b;
                        if (blueDiff < 0) {
                            blueDiff = -blueDiff;
                        }
                        int totalDist = partialDist + blueDiff;
                        if (totalDist < bestd) {
                            bestd = totalDist;
                            best = entry[3];
                        }
                    }
                }
            }
            if (down >= 0) {
                int[] entry = this.network[down];
                int greenDist = g - entry[1];
                if (greenDist >= bestd) {
                    down = -1;
                } else {
                    down--;
                    if (greenDist < 0) {
                        greenDist = -greenDist;
                    }
                    int redDiff = entry[0] - r;
                    if (redDiff < 0) {
                        redDiff = -redDiff;
                    }
                    int partialDist = greenDist + redDiff;
                    if (partialDist < bestd) {
                        int blueDiff = entry[2] - b;
                        if (blueDiff < 0) {
                            blueDiff = -blueDiff;
                        }
                        int totalDist = partialDist + blueDiff;
                        if (totalDist < bestd) {
                            bestd = totalDist;
                            best = entry[3];
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the steps in the order they depend on; the returned bytes are the palette that indexOf
     * results point into.
     */
    public byte[] buildColormap() {
        learn();
        unbiasNetwork();
        buildNetIndex();
        return getColormap();
    }

    /**
     * Shifts each channel right 4 to return to 0..255, so 1600 becomes 100. It also tags each
     * entry with its current position, and the swaps in buildNetIndex carry the tag along so
     * palette indices stay the same.
     */
    public void unbiasNetwork() {
        for (int i = 0; i < 256; i++) {
            int[] entry = this.network[i];
            entry[0] = entry[0] >> 4;
            entry[1] = entry[1] >> 4;
            entry[2] = entry[2] >> 4;
            this.network[i][3] = i;
        }
    }
}
