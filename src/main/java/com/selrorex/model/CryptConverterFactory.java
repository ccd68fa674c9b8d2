/*
 * Lets Retrofit send and receive encrypted JSON. Outgoing bodies are serialized by Gson and then
 * encrypted into a text body, and incoming bodies are decrypted and then parsed by Gson. Both
 * converter methods return a converter for any type, so once registered this factory handles every
 * request and response body of that client.
 */
package com.selrorex.model;

import com.selrorex.crypt.ICrypt;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CryptConverterFactory extends Converter.Factory {
	private final ICrypt crypt;

	private final Gson gson;

	public CryptConverterFactory(ICrypt crypt, Gson gson) {
		this.crypt = crypt;
		this.gson = gson;
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		// The adapter is looked up when the converter is created, not at each conversion.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new CryptRequestBodyConverter(crypt, gson, adapter);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new CryptResponseBodyConverter(crypt, gson, adapter);
	}

	private static final class CryptRequestBodyConverter<T> implements Converter<T, RequestBody> {
		/**
		 * Declares UTF-8, the same charset used to write and read the buffer.
		 */
		private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");
		private static final Charset UTF_8 = Charset.forName("UTF-8");

		private final ICrypt crypt;
		private final Gson gson;
		private final TypeAdapter<T> adapter;

		CryptRequestBodyConverter(ICrypt crypt, Gson gson, TypeAdapter<T> adapter) {
			this.crypt = crypt;
			this.gson = gson;
			this.adapter = adapter;
		}

		@Override
		public RequestBody convert(T value) throws IOException {
			Buffer buffer = new Buffer();
			Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
			JsonWriter jsonWriter = gson.newJsonWriter(writer);
			adapter.write(jsonWriter, value);
			// Closing the writer flushes the OutputStreamWriter into the buffer; reading the
			// buffer before this could miss buffered characters.
			jsonWriter.close();
			return RequestBody.create(MEDIA_TYPE, crypt.encrypt(buffer.readString(UTF_8)));
		}
	}

	private static final class CryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {
		private final ICrypt crypt;
		private final Gson gson;
		private final TypeAdapter<T> adapter;

		CryptResponseBodyConverter(ICrypt crypt, Gson gson, TypeAdapter<T> adapter) {
			this.crypt = crypt;
			this.gson = gson;
			this.adapter = adapter;
		}

		@Override
		public T convert(ResponseBody value) throws IOException {
			// string() reads the whole body, so the reply is held in memory as one encrypted text
			// before it is decrypted.
			String data = crypt.decrypt(value.string());
			// A null result means the crypt could not decrypt the body, and the call then fails
			// with an I/O error.
			if (data == null) {
				throw new IOException("Response body cannot be decrypted");
			}
			JsonReader jsonReader = gson.newJsonReader(new StringReader(data));
			try {
				return adapter.read(jsonReader);
			} finally {
				// The body is closed whether or not parsing throws.
				value.close();
			}

		}
	}
}
