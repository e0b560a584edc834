package com.im.hiss.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BmiUtilTest {

    @Test
    public void bmiIsWeightOverHeightSquaredAndScoredBySexTable() {
        // 1.75 m: 50 kg -> 16.3 (thin), 65 kg -> 21.2 (normal), 80 kg -> 26.1 (heavy), 95 kg -> 31.0 (obese)
        assertEquals(80, BmiUtil.getBMIscore(50f, 1.75f, "1"));
        assertEquals(100, BmiUtil.getBMIscore(65f, 1.75f, "1"));
        assertEquals(80, BmiUtil.getBMIscore(80f, 1.75f, "1"));
        assertEquals(60, BmiUtil.getBMIscore(95f, 1.75f, "1"));
        // 1.60 m, 44.5 kg -> 17.4: thin on the first table, normal on the second
        assertEquals(80, BmiUtil.getBMIscore(44.5f, 1.60f, "1"));
        // 44.5 / 1.60² = 17.4 scores 80 with "1" but 100 with "2", so the sex picks the table.
        assertEquals(100, BmiUtil.getBMIscore(44.5f, 1.60f, "2"));
    }
}
