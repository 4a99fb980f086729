package results;

import antistealing.AntiStealingResult;

/**
 * MV防盗链结果，解析规则同 AntiStealingResult.parseData。
 */
public class VideoAntiStealingResult extends AntiStealingResult {
}
