/*
 * Builds web page addresses by appending page paths to the configured web base address. Interface
 * fields are implicitly static final, so every value is computed once, when the interface is first
 * initialized.
 */
package app.url;

import com.caldario.epaper.util.AppConfig;

public interface H5Urls {
    /**
     * Read once. A base address changed later in AppConfig is not reflected in any of these
     * constants.
     */
    String baseUrl = AppConfig.getWebBaseUrl();

    /**
     * Addresses ending in "#" expect a fragment route appended by callers.
     */
    String lsUrl = baseUrl + "ls/index.html#";

    String lsShareUrl = baseUrl + "lsShare/index.html#";

    String readingUrl = baseUrl + "reading/index.html#";

    String learningRecordUrl = baseUrl + "learningRecord/index.html#";

    String rankingUrl = baseUrl + "ranking/index.html#";

    String newsUrl = baseUrl + "news/index.html#";

    /**
     * Addresses ending in "?" expect a query string appended by callers.
     */
    String statisticalUrl = baseUrl + "statistical/index.html?";

    String integralUrl = baseUrl + "integral/index.html?";

    String integralRulesUrl = baseUrl + "integral/rules.html?";

    String integralGuideUrl = baseUrl + "integral/guide.html?";

    String sourceUrl = baseUrl + "source/index.html?";

    String findListUrl = baseUrl + "findList/index.html?";

    String findDetailUrl = baseUrl + "findDetail/index.html?";

    String dubDetailUrl = baseUrl + "dubDetail/index.html?";

    String integralDiscoveryUrl = baseUrl + "integral/discovery.html?";

    String dictationUrl = baseUrl + "dictation/index.html?";

    String medalUrl = baseUrl + "medal/index.html?";

    String singleQuestionPreviewUrl = baseUrl + "ls/singleQuestionPreview.html?";

    String onlinePaperSingleQuestionPreviewUrl = baseUrl + "onlinePaper/singleQuestionPreview.html?";

    String onlinePaperItPreviewUrl = baseUrl + "onlinePaper/itPreview.html#";
    String onlinePaperDetailUrl = baseUrl + "onlinePaper/detail.html#";
    String onlinePaperItDetailUrl = baseUrl + "onlinePaper/itDetail.html#";
}
