package circledemo.bean;

/**
 * 描述：相册筛选方式
 */
public enum  AlbumCheckingType {
    /**
     * Only ViewedAlbum, UnviewedAlbum and OneAlbum are handled by CircleModel.loadData.
     */
    ViewedAlbum,//查看相册
    UnviewedAlbum,//查看未查看相册
    OneAlbum,//查看一个相册
    PhotoAlbum,
    ThreeAlbum
}
