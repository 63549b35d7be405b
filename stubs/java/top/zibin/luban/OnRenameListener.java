// Stand-in for the unpublished Luban image compressor (top.zibin.luban): only the members this app calls.
package top.zibin.luban;

/**
 * Names the compressed file; gets the source path, returns the file name to write in the target folder.
 */
public interface OnRenameListener {
    String rename(String filePath);
}
