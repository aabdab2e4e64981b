/*
 * A callback that receives one ad-words configuration string.
 */
package tetriscommon.adwords;

public interface AdWordsListener {
    void onAdWords(String configAdWords);
}
