package uni.UNI3CF079B.config

/**
 * Turns full-width (SBC) characters into their half-width (DBC) forms: the ideographic space
 * becomes a space, the other full-width ASCII forms move down by 65248. Half-width text, HTML tags
 * included, stays as it is.
 */
fun ToDBC(input: String): String {
    val chars = input.toCharArray()
    for (i in chars.indices) {
        if (chars[i] == '\u3000') {
            chars[i] = ' '
        } else if (chars[i] in '\uFF01'..'\uFF5E') {
            // Example: U+FF21 (full-width A) minus 65248 (0xFEE0) gives U+0041, 'A'.
            chars[i] = chars[i] - 65248
        }
    }
    return String(chars)
}
