/*
 * Stand-in for qbimg, the product's native image library (libqbimg.so) that
 * sellerio.chart.NativeExport loads to write a chart's pixels as GIF (format 1, GIF_C) or
 * JPEG (format 2, JPEG_C). The file is <file>.gif or <file>.jpg, as the chart server names
 * the images it writes. The encoding is handed on to javax.imageio through JNI calls back into
 * Java; compress_style is the JPEG quality (0 to 100). Returns 1 on success, 0 on failure.
 */
#include <jni.h>

#define FAILED() ((*env)->ExceptionCheck(env))

/* Call a static method returning an object; NULL on an exception. */
static jobject callStatic(JNIEnv *env, const char *cls, const char *name, const char *sig, jobject arg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (FAILED())
        return NULL;
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, name, sig), arg);
}

/* Create an object through a constructor with one object argument. */
static jobject newObject(JNIEnv *env, const char *cls, const char *sig, jobject arg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (FAILED())
        return NULL;
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", sig), arg);
}

/* The method of the object's class with this name and signature. */
static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

JNIEXPORT jint JNICALL Java_sellerio_chart_NativeExport_exportImage(JNIEnv *env, jclass cls,
        jint format, jintArray data, jint columns, jint rows, jstring file, jint compress_style)
{
    jclass biClass, iioClass;
    jobject image, name, writer, param, out, iioImage;
    int jpeg = (format == 2);

    /* BufferedImage image = new BufferedImage(columns, rows, TYPE_INT_RGB) holding the pixels */
    biClass = (*env)->FindClass(env, "java/awt/image/BufferedImage");
    if (FAILED())
        goto fail;
    image = (*env)->NewObject(env, biClass, (*env)->GetMethodID(env, biClass, "<init>", "(III)V"),
                              columns, rows, 1);
    if (FAILED())
        goto fail;
    (*env)->CallVoidMethod(env, image, method(env, image, "setRGB", "(IIII[III)V"),
                           0, 0, columns, rows, data, 0, columns);
    if (FAILED())
        goto fail;

    /* ImageWriter writer = ImageIO.getImageWritersByFormatName("gif"/"jpeg").next() */
    writer = callStatic(env, "javax/imageio/ImageIO", "getImageWritersByFormatName",
                        "(Ljava/lang/String;)Ljava/util/Iterator;",
                        (*env)->NewStringUTF(env, jpeg ? "jpeg" : "gif"));
    if (FAILED())
        goto fail;
    writer = (*env)->CallObjectMethod(env, writer, method(env, writer, "next", "()Ljava/lang/Object;"));
    if (FAILED())
        goto fail;

    param = (*env)->CallObjectMethod(env, writer,
                method(env, writer, "getDefaultWriteParam", "()Ljavax/imageio/ImageWriteParam;"));
    if (FAILED())
        goto fail;
    if (jpeg) {
        (*env)->CallVoidMethod(env, param, method(env, param, "setCompressionMode", "(I)V"), 2); /* MODE_EXPLICIT */
        if (FAILED())
            goto fail;
        (*env)->CallVoidMethod(env, param, method(env, param, "setCompressionQuality", "(F)V"),
                               (jfloat) compress_style / 100.0f);
        if (FAILED())
            goto fail;
    }

    /* ImageOutputStream out = ImageIO.createImageOutputStream(new File(file + ".gif"/".jpg")) */
    name = (*env)->CallObjectMethod(env, file,
                method(env, file, "concat", "(Ljava/lang/String;)Ljava/lang/String;"),
                (*env)->NewStringUTF(env, jpeg ? ".jpg" : ".gif"));
    if (FAILED())
        goto fail;
    name = newObject(env, "java/io/File", "(Ljava/lang/String;)V", name);
    if (FAILED())
        goto fail;
    out = callStatic(env, "javax/imageio/ImageIO", "createImageOutputStream",
                     "(Ljava/lang/Object;)Ljavax/imageio/stream/ImageOutputStream;", name);
    if (FAILED() || out == NULL)
        goto fail;

    /* writer.setOutput(out); writer.write(null, new IIOImage(image, null, null), param); */
    (*env)->CallVoidMethod(env, writer, method(env, writer, "setOutput", "(Ljava/lang/Object;)V"), out);
    if (FAILED())
        goto fail;
    iioClass = (*env)->FindClass(env, "javax/imageio/IIOImage");
    if (FAILED())
        goto fail;
    iioImage = (*env)->NewObject(env, iioClass, (*env)->GetMethodID(env, iioClass, "<init>",
                   "(Ljava/awt/image/RenderedImage;Ljava/util/List;Ljavax/imageio/metadata/IIOMetadata;)V"),
                   image, NULL, NULL);
    if (FAILED())
        goto fail;
    (*env)->CallVoidMethod(env, writer, method(env, writer, "write",
                               "(Ljavax/imageio/metadata/IIOMetadata;Ljavax/imageio/IIOImage;Ljavax/imageio/ImageWriteParam;)V"),
                           NULL, iioImage, param);
    if (FAILED())
        goto fail;
    (*env)->CallVoidMethod(env, out, method(env, out, "close", "()V"));
    if (FAILED())
        goto fail;
    (*env)->CallVoidMethod(env, writer, method(env, writer, "dispose", "()V"));
    if (FAILED())
        goto fail;
    return 1;

fail:
    (*env)->ExceptionClear(env);
    return 0;
}
