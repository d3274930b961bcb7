package app.net.json;

/**
 * Delegate type to transform keys.
 */
public interface KeyTransformer {

  /**
   * Transforms the given key.
   *
   * @param key The original key.
   * @return The transformed key.
   */
  public String transform(String key);
}
