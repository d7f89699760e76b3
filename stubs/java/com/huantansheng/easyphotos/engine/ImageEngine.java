// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine): the image loader an album is given.
// The stand-in album is Android's own picker, which draws its own thumbnails, so it calls no member.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
