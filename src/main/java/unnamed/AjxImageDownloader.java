package unnamed;

import com.autonavi.minimap.ajx3.loader.picasso.Downloader;

/** The image downloader the app hands the page engine. */
public class AjxImageDownloader implements Downloader {
}
