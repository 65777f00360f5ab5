/*
 * Holds an image message's content, either set by the sender along with a local file or parsed
 * from the ImageContent protobuf bytes of a message body. thumbnail and mediaUrl are never null,
 * because the constructor and setMediaUrl replace null with an empty string, so encode() can pass
 * them straight to the builder. writeToParcel and CREATOR carry all fields, localUrl included, in
 * one fixed order.
 */
package com.lorrenia.imsdk.entity.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.imsdk.proto.ImageContent;

import contenttype.EntityType;

/**
 * An image message's content: its thumbnail, the uploaded image's URL and size. The local file
 * (localUrl) is the sender's own and is not sent.
 */
@EntityType("image")
public class ImageContentEntity extends AbstractContentEntity {
    private final String thumbnail;
    /**
     * Not final because setMediaUrl fills it in once the upload finishes.
     */
    private String mediaUrl;
    private final String localUrl;
    private final int width;
    private final int height;

    public ImageContentEntity(String thumbnail, String mediaUrl, String localUrl, int width, int height) {
        this.thumbnail = thumbnail == null ? "" : thumbnail;
        this.mediaUrl = mediaUrl == null ? "" : mediaUrl;
        this.localUrl = localUrl;
        this.width = width;
        this.height = height;
    }

    public ImageContentEntity(ByteString bytes) throws InvalidProtocolBufferException {
        this(ImageContent.parseFrom(bytes));
    }

    public ImageContentEntity(byte[] bytes) throws InvalidProtocolBufferException {
        this(ImageContent.parseFrom(bytes));
    }

    /**
     * localUrl is null here because the message body has no such field.
     */
    private ImageContentEntity(ImageContent proto) {
        this(proto.getThumbnail(), proto.getMediaUrl(), null, proto.getWidth(), proto.getHeight());
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /** Set once the local file has been uploaded. */
    public void setMediaUrl(String mediaUrl) {
        // Keeps the non-null rule after construction: a null argument clears the URL to empty, so
        // encode() still works.
        this.mediaUrl = mediaUrl == null ? "" : mediaUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public ByteString encode() {
        // Only thumbnail, mediaUrl and the two dimensions go into the body, and localUrl stays on
        // the device.
        return ImageContent.newBuilder().setThumbnail(thumbnail).setMediaUrl(mediaUrl)
                .setWidth(width).setHeight(height).build().toByteString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(mediaUrl);
        dest.writeString(localUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<ImageContentEntity> CREATOR = new Parcelable.Creator<ImageContentEntity>() {
        @Override
        public ImageContentEntity createFromParcel(Parcel source) {
            // Reads thumbnail, mediaUrl, localUrl, width and height left to right, matching
            // writeToParcel. A null localUrl goes through the parcel and comes back as null.
            return new ImageContentEntity(source.readString(), source.readString(), source.readString(),
                    source.readInt(), source.readInt());
        }

        @Override
        public ImageContentEntity[] newArray(int size) {
            return new ImageContentEntity[size];
        }
    };
}
