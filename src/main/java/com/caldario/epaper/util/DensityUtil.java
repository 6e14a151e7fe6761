package com.caldario.epaper.util;

/**
 * The dp conversions under the name most screens use; the same as DensityUtil2.
 */
public class DensityUtil extends DensityUtil2 {
}
