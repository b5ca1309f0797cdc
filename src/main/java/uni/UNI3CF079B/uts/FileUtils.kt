package uni.UNI3CF079B.uts

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File

object FileUtils {
    /** Null when the bytes are no image. */
    fun bytes2Bitmap(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /**
     * Writes the bitmap as a PNG into the shared Pictures folder and returns the file's path; a null
     * bitmap throws.
     */
    fun saveBitmap(bitmap: Bitmap?, activity: Activity): String {
        // mkdirs creates the Pictures folder when it is missing.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // The package name plus the current millisecond keeps each saved file's name distinct.
        val file = File(dir, "${activity.packageName}_${System.currentTimeMillis()}.png")
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
