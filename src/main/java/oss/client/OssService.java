package oss.client;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.io.IOException;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.AppendObjectRequest;
import com.alibaba.sdk.android.oss.model.AppendObjectResult;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;
import com.alibaba.sdk.android.oss.model.DeleteBucketRequest;
import com.alibaba.sdk.android.oss.model.DeleteBucketResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetBucketACLRequest;
import com.alibaba.sdk.android.oss.model.GetBucketACLResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

/**
 * Oss service
 */
public interface OssService {

    /**
     *  修改id/secret/token 密钥
     * @param newCredentialProvider 新的密钥提供器
     */
    void updateCredentialProvider(OSSCredentialProvider newCredentialProvider);

    /**
     * sync ListObjects
     *
     * @throws ClientException Client-side exception, such as unable to connect to the network
     * @throws ServiceException Service-side exception
     */
    ListObjectsResult listObjects(ListObjectsRequest listObjectsRequest) throws ClientException, ServiceException;

    /**
     * sync Get the Bucket's Access Control List (ACL)
     */
    GetBucketACLResult getBucketACL(GetBucketACLRequest getBucketACLRequest) throws ClientException, ServiceException;

    /**
     * async Get the Bucket's Access Control List (ACL)
     */
    OSSAsyncTask<GetBucketACLResult> asyncGetBucketACL(GetBucketACLRequest getBucketACLRequest, OSSCompletedCallback<GetBucketACLRequest, GetBucketACLResult> callback);

    /**
     * sync Delete Bucket
     */
    DeleteBucketResult deleteBucket(DeleteBucketRequest deleteBucketRequest) throws ClientException, ServiceException;

    /**
     *async Delete Bucket
     */
    OSSAsyncTask<DeleteBucketResult> asyncDeleteBucket(DeleteBucketRequest deleteBucketRequest, OSSCompletedCallback<DeleteBucketRequest, DeleteBucketResult> callback);

    /**
     * sync create bucket
     */
    CreateBucketResult createBucket(CreateBucketRequest createBucketRequest) throws ClientException, ServiceException;

    /**
     * async create bucket
     */
    OSSAsyncTask<CreateBucketResult> asyncCreateBucket(CreateBucketRequest createBucketRequest, OSSCompletedCallback<CreateBucketRequest, CreateBucketResult> callback);

    /* Object operation*/

    /**
     * sync get Object,  Streaming
     */
    GetObjectResult getObject(GetObjectRequest getObjectRequest) throws ClientException, ServiceException;

    /**
     * async get Object Streaming
     */
    OSSAsyncTask<GetObjectResult> asyncGetObject(GetObjectRequest getObjectRequest, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback);

    /**
     * sync put Object
     */
    PutObjectResult putObject(PutObjectRequest putObjectRequest) throws ClientException, ServiceException;

    /**
     * async put Object
     */
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest putObjectRequest, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);

    /**
     * sync delete Object
     */
    DeleteObjectResult deleteObject(DeleteObjectRequest deleteObjectRequest) throws ClientException, ServiceException;

    /**
     * async delete Object
     */
    OSSAsyncTask<DeleteObjectResult> asyncDeleteObject(DeleteObjectRequest deleteObjectRequest, OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> callback);

    /**
     * sync copy Object
     */
    CopyObjectResult copyObject(CopyObjectRequest copyObjectRequest) throws ClientException, ServiceException;

    /**
     * async copy Object
     */
    OSSAsyncTask<CopyObjectResult> asyncCopyObject(CopyObjectRequest copyObjectRequest, OSSCompletedCallback<CopyObjectRequest, CopyObjectResult> callback);

    /**
     * sync does Object Exist
     */
    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException;

    /**
     * sync get Object Metadata
     */
    HeadObjectResult headObject(HeadObjectRequest headObjectRequest) throws ClientException, ServiceException;

    /**
     * asynchronous  get Object Metadata
     */
    OSSAsyncTask<HeadObjectResult> asyncHeadObject(HeadObjectRequest headObjectRequest, OSSCompletedCallback<HeadObjectRequest, HeadObjectResult> callback);

    /**
     * sync construct public read object url
     */
    String presignPublicObjectURL(String bucketName, String objectKey);

    /**
     * sync construct signed url, available before expired time
     */
    String presignConstrainedObjectURL(String bucketName, String objectKey, long expiredTimeInSeconds) throws ClientException;

    /**
     * sync construct signed url from a presign request
     */
    String presignConstrainedObjectURL(GeneratePresignedUrlRequest presignRequest) throws ClientException;

    /* MultipartUpload operation*/

    /**
     * sync Init Multipart Upload
     */
    InitiateMultipartUploadResult initMultipartUpload(InitiateMultipartUploadRequest initMultipartUploadRequest) throws ClientException, ServiceException;

    /**
     * Async Init Multipart Upload
     */
    OSSAsyncTask<InitiateMultipartUploadResult> asyncInitMultipartUpload(InitiateMultipartUploadRequest initMultipartUploadRequest, OSSCompletedCallback<InitiateMultipartUploadRequest, InitiateMultipartUploadResult> callback);

    /**
     * Sync upload Part
     */
    UploadPartResult uploadPart(UploadPartRequest uploadPartRequest) throws ClientException, ServiceException;

    /**
     * Async upload Part
     */
    OSSAsyncTask<UploadPartResult> asyncUploadPart(UploadPartRequest uploadPartRequest, OSSCompletedCallback<UploadPartRequest, UploadPartResult> callback);

    /**
     * Sync Complete Multipart Upload
     */
    CompleteMultipartUploadResult completeMultipartUpload(CompleteMultipartUploadRequest completeMultipartUploadRequest) throws ClientException, ServiceException;

    /**
     * Async Complete Multipart Upload
     */
    OSSAsyncTask<CompleteMultipartUploadResult> asyncCompleteMultipartUpload(CompleteMultipartUploadRequest completeMultipartUploadRequest, OSSCompletedCallback<CompleteMultipartUploadRequest, CompleteMultipartUploadResult> callback);

    /**
     * Sync abort Multipart Upload
     */
    AbortMultipartUploadResult abortMultipartUpload(AbortMultipartUploadRequest abortMultipartUploadRequest) throws ClientException, ServiceException;

    /**
     * Async abort Multipart Upload
     */
    OSSAsyncTask<AbortMultipartUploadResult> asyncAbortMultipartUpload(AbortMultipartUploadRequest abortMultipartUploadRequest, OSSCompletedCallback<AbortMultipartUploadRequest, AbortMultipartUploadResult> callback);

    /**
     * Sync list parts
     */
    ListPartsResult listParts(ListPartsRequest listPartsRequest) throws ClientException, ServiceException;

    /**
     * Async list parts
     */
    OSSAsyncTask<ListPartsResult> asyncListParts(ListPartsRequest listPartsRequest, OSSCompletedCallback<ListPartsRequest, ListPartsResult> callback);

    /**
     * Sync Resume Upload
     */
    ResumableUploadResult resumableUpload(ResumableUploadRequest request) throws ClientException, ServiceException;

    /**
     * Async Resume Upload
     */
    OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(ResumableUploadRequest request, OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> ossContinueCompletedCallback);

    /**
     * Cancel Resume Upload
     */
    void abortResumableUpload(ResumableUploadRequest resumableUploadRequest) throws IOException;

    /**
     * Sync append object
     */
    AppendObjectResult appendObject(AppendObjectRequest request) throws ClientException, ServiceException;


    /**
     *  Async append object
     */
    OSSAsyncTask<AppendObjectResult> asyncAppendObject(AppendObjectRequest request, OSSCompletedCallback<AppendObjectRequest, AppendObjectResult> callback);
}
