/*
 * Carries a decoration's type and id. parseProto fills it from the protobuf DecoInfo message, and
 * it travels between Android components as a Parcelable through writeToParcel, the Parcel
 * constructor and CREATOR.
 */
package com.lorrenia.quasato.online.smgateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DecoInfo implements Parcelable, Cloneable {

	/**
	 * 装饰类型
	 */
	public interface DecoType {
		/**
		 * 气泡
		 */
		int BUBBLE = 0;
		/**
		 * 弹幕
		 */
		int BARRAGE = 1;
	}

	/**
	 * 类型：对应DecoType类型
	 */
	public int decoType;
	/**
	 * ID
	 */
	public int decoId;

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Returns this so the call can be chained on a new object. decoInfo must not be null, or the
	 * first getter call throws.
	 */
	public DecoInfo parseProto( com.lorrenia.quasato.online.proto.DecoInfo decoInfo ) {
		this.decoType = decoInfo.getDecoType();
		this.decoId = decoInfo.getDecoId();

		return this;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( this.decoType );
		dest.writeInt( this.decoId );
	}

	public DecoInfo()
	{
	}

	/**
	 * Reads in the same order writeToParcel writes, type first and then id. Changing one order
	 * without the other swaps the two values.
	 */
	protected DecoInfo( Parcel in )
	{
		this.decoType = in.readInt();
		this.decoId = in.readInt();
	}

	public static final Creator<DecoInfo> CREATOR = new Creator<DecoInfo>()
	{
		@Override
		public DecoInfo createFromParcel( Parcel source )
		{
			return new DecoInfo( source );
		}

		@Override
		public DecoInfo[] newArray( int size )
		{
			return new DecoInfo[ size ];
		}
	};
}
