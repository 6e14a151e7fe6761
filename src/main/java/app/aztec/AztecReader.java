/*
 * Decodes an Aztec symbol from a binarized image. The black matrix goes to Detector to locate the
 * symbol, and the found points are optionally reported through a hint callback. Decoder then turns
 * the detector result into text and bytes, which are wrapped in a Result. The reader holds no
 * state between calls.
 */
package app.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.decoder.Decoder;

import java.util.List;
import java.util.Map;

import app.charset.BitMatrix;
import app.charset.DecoderResult;
import detector.Detector;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return the decoded result
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    // Null hints skip the point callback step.
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException {
    BitMatrix matrix = image.getBlackMatrix();
    AztecDetectorResult detectorResult = new Detector(matrix).detect();

    ResultPoint[] points = detectorResult.getPoints();
    // Points are reported before decoding, so the callback sees them even when Decoder later
    // throws FormatException.
    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    DecoderResult decoderResult = new Decoder().decode(detectorResult);
    Result result = new Result(
        decoderResult.getText(),
        decoderResult.getRawBytes(),
        points,
        BarcodeFormat.AZTEC);

    // Byte segments and the error-correction level are added as metadata only when Decoder
    // produced them; absent values leave those keys out of the result.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  /**
   * Nothing to clear, as each decode builds its own Detector and Decoder.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
